/*
 * Background panel that sets up the grid's adapter and click handler. It refreshes the grid
 * whenever a local or website background load finishes. It also hides the wait spinner once there
 * is at least one real cell.
 */
package com.fentalix.screensaver.bg.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.fentalix.screensaver.ResourceHelper;
import com.fentalix.screensaver.content.smooth.PullToRefreshGridView;
import com.fentalix.screensaver.AppInfo;

/**
 * 背景面板：已下载的背景和网站背景的网格，首格为从手机中选取
 */
public class DetailMiddleGridView extends RelativeLayout {
	public BackgroundAdapter adapter;
	/**
	 * Both load-finished actions lead to the same refresh.
	 */
	private final BroadcastReceiver loadOverReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			showContent();
		}
	};

	public DetailMiddleGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 首次打开面板时调用：装上适配器，背景列表到达时刷新
	 */
	public void loadContent() {
		// Call this only after inflation, once the pull-to-refresh grid child exists; otherwise
		// findViewById returns null and the next line throws.
		PullToRefreshGridView grid = (PullToRefreshGridView) findViewById(ResourceHelper.getViewId(getContext(), "bgs_pull_refresh_grid_image"));
		GridView gridView = (GridView) grid.getRefreshableView();
		adapter = new BackgroundAdapter(getContext());
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(adapter);
		IntentFilter filter = new IntentFilter("bgs_download_local_image_loadover");
		filter.addAction("bgs_download_website_pic_over");
		// Only senders holding AppInfo.broadcastPermission can trigger a refresh.
		getContext().registerReceiver(loadOverReceiver, filter, AppInfo.broadcastPermission, null);
		showContent();
	}

	private void showContent() {
		adapter.notifyDataSetChanged();
		// Cell 0 is always the picker, so a count above 1 means at least one background has
		// arrived.
		if (adapter.getCount() > 1) {
			findViewById(ResourceHelper.getViewId(getContext(), "bgs_progress_wait_for_background")).setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// A non-null adapter means loadContent ran and the receiver was registered. Unregistering
		// a receiver that was never registered throws IllegalArgumentException.
		if (adapter != null) {
			getContext().unregisterReceiver(loadOverReceiver);
		}
	}
}
