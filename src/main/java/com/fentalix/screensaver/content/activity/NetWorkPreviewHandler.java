/*
 * Turns message codes from the network preview's loaders into UI changes. Code 1 attaches the
 * adapter to the grid. Code 2 refreshes the grid after a page is added. Codes 3 and 4 show a toast
 * for "no more resources" or for a load failure. Codes 2, 3 and 4 each end the load-more state.
 */
package com.fentalix.screensaver.content.activity;

import android.os.Handler;
import android.os.Message;

import com.fentalix.screensaver.ResourceHelper;

final class NetWorkPreviewHandler extends Handler {
	private NetWorkPreviewActivity activity;

	NetWorkPreviewHandler(NetWorkPreviewActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			// 把获得的资源装入适配器
			activity.gridView.setAdapter(activity.gridAdapter);

		} else if (msg.what == 2) {
			activity.gridAdapter.notifyDataSetChanged();
			activity.refreshGrid.onLoadComplete();
			return;
		} else if (msg.what == 3) {
			activity.toastHelper.show(activity, activity.getResources().getString(
					ResourceHelper.getStringId(activity,
							"toast_resource_hasnot_resource")));
			activity.refreshGrid.onLoadComplete();
		} else if (msg.what == 4) {
			activity.toastHelper.show(activity, activity.getResources().getString(
					ResourceHelper.getStringId(activity,
							"toast_net_preview_load_fail")));
			activity.refreshGrid.onLoadComplete();
		}
	}

}
