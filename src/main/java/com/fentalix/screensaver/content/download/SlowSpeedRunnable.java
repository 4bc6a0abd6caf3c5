/*
 * Runs on the UI thread after DownloadTask hits an I/O error. It shows a slow-network toast,
 * broadcasts download_percent -1 for the item's key and drops the item from the progress cache. It
 * then calls ResourceHolder.deleteResource for the item and deleteAll for the task's resource
 * type.
 */
package com.fentalix.screensaver.content.download;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.fentalix.screensaver.ResourceHelper;
import com.fentalix.screensaver.content.data.ItemCache;
import com.fentalix.screensaver.content.data.PictureItem;
import com.fentalix.screensaver.content.network.ResourceHolder;

final class SlowSpeedRunnable implements Runnable {

	private DownloadTask task;
	private final PictureItem item;

	SlowSpeedRunnable(DownloadTask task, PictureItem pictureitem) {
		this.task = task;
		item = pictureitem;
	}

	@Override
	public final void run() {
		String str = this.task.context.getResources().getString(
				ResourceHelper.getStringId(this.task.context,
						"toast_web_speed_slow"));
		Toast.makeText(this.task.context, str, Toast.LENGTH_SHORT).show();

		// DownloadFailedRunnable broadcasts the same -1, so receivers cannot tell the two failures
		// apart from the broadcast; only the toast differs.
		Intent intent = new Intent();
		intent.setAction("net_downloading_resource");
		Bundle bundle = new Bundle();
		bundle.putString("net_id", this.item.getKey());
		bundle.putInt("download_percent", -1);
		intent.putExtras(bundle);
		this.task.context.sendBroadcast(intent);
		ItemCache.getInstance().removeItem(this.item);

		ResourceHolder.deleteResource(this.task.context, this.item,
				this.task.resourceId, this.task.resourceType);
		ResourceHolder.deleteAll(this.task.context, this.task.resourceType);
	}
}
