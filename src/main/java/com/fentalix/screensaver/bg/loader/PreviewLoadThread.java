package com.fentalix.screensaver.bg.loader;

import android.widget.Toast;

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
		// Cached unloaded items are reused. The network list is fetched only when that queue is
		// empty.
		List items = ContentRepository.getInstance().getUnloadQueue();
		if (items != null && items.size() != 0) {
			if (this.callback.listener != null) {
				this.callback.listener.onWebsitePicsDownloaded(items);
			}
		} else {
			// Requests the first page, with 12 packs per page.
			String uri = "http://203.0.113.10/GetDownloadImgs.xml?pageNum=1&packNumForOnePage=12";
			items = ContentFetcher.fetchList(uri);
			if (items == null) {
				Toast.makeText(this.callback.context, this.callback.context.getResources().getString(ResourceHelper.getStringId(this.callback.context, "toast_bg_resources_preview_load_fail")), 1).show();
			}
			
			// This is reached even when the fetch returned null, so the listener must accept null.
			this.callback.listener.onWebsitePicsDownloaded(items);
		}
	}
}
