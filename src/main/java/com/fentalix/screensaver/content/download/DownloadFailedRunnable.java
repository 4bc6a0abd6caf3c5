/*
 * Runs on the UI thread when DownloadTask gives up on an item before writing it, after a 404 or a
 * target path outside its folder. It shows a failure toast and broadcasts download_percent -1 for
 * the item's key.
 */
package com.fentalix.screensaver.content.download;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.fentalix.screensaver.ResourceHelper;
import com.fentalix.screensaver.content.data.PictureItem;

final class DownloadFailedRunnable implements Runnable {

	private DownloadTask task;
	private final PictureItem item;

	DownloadFailedRunnable(DownloadTask task, PictureItem pictureitem) {
		this.task = task;
		item = pictureitem;
	}

	@Override
	public final void run() {
		String str = this.task.context.getResources().getString(
				ResourceHelper.getStringId(this.task.context,
						"toast_resource_download_fail"));
		Toast.makeText(this.task.context, str, Toast.LENGTH_SHORT).show();

		Intent intent = new Intent();
		intent.setAction("net_downloading_resource");
		Bundle bundle = new Bundle();
		bundle.putString("net_id", this.item.getKey());
		bundle.putInt("download_percent", -1);
		intent.putExtras(bundle);
		this.task.context.sendBroadcast(intent);
	}
}
