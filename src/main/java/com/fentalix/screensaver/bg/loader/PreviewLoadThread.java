/*
 * Supplies the website image list off the main thread. A non-empty unload queue in
 * ContentRepository is reused; otherwise the first page, with twelve packs per page, is fetched
 * from the content server. The list goes to the loader's listener, whose handler queues it in the
 * repository, so later runs take the cached path.
 */
package com.fentalix.screensaver.bg.loader;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.fentalix.screensaver.AppInfo;
import com.fentalix.screensaver.ResourceHelper;
import com.fentalix.screensaver.content.data.ContentRepository;

import java.util.List;

//获得新的图片队列(原链接)，并更新到存储中
//最后将其交给callback的listener
final class PreviewLoadThread extends Thread {
	private LocalImageLoader callback;
	
	PreviewLoadThread(LocalImageLoader callback) {
		this.callback = callback;
	}
	
	@Override
	public final void run() {
		super.run();
		List items = ContentRepository.getInstance().getUnloadQueue();
		if (items != null && items.size() != 0) {
			// When no listener is set, the cached list is simply not handed on.
			if (this.callback.listener != null) {
				this.callback.listener.onWebsitePicsDownloaded(items);
			}
		} else {
			String uri = "http://" + AppInfo.server + "/GetDownloadImgs.xml?pageNum=1&packNumForOnePage=12";
			items = ContentFetcher.fetchList(uri);
			if (items == null) {
				// A Toast needs the main thread, and nothing is handed on without a list.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						Toast.makeText(callback.context, callback.context.getResources().getString(ResourceHelper.getStringId(callback.context, "toast_bg_resources_preview_load_fail")), Toast.LENGTH_LONG).show();
					}
				});
				return;
			}
			this.callback.listener.onWebsitePicsDownloaded(items);
		}
	}
}
