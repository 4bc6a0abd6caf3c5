/*
 * Fetches one page for the network preview on a background thread. It appends the items to the
 * shared repository under the activity's category and sends message 2 to the refresh handler, or
 * message 3 when the page is empty.
 */
package com.fentalix.screensaver.content.activity;

import android.os.Message;

import com.fentalix.screensaver.bg.loader.ContentFetcher;
import com.fentalix.screensaver.content.data.ContentRepository;

import java.util.List;

final class PageFetchThread extends Thread {

	private NetWorkPreviewActivity activity;
	private String url;

	public PageFetchThread(NetWorkPreviewActivity activity, String url) {
		super();
		this.activity = activity;
		this.url = url;
	}

	@Override
	public final void run() {
		super.run();
		// If the pause is interrupted, the interruption is only logged and the fetch still goes
		// ahead.
		try {
			// 500毫秒
			sleep(500L);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		List list = ContentFetcher.fetchParsedList(this.url, this.activity.networkType);

		if ((list == null) || (list.size() == 0)) {
			// Undoing NextPageListener's increment keeps the counter at the last page that had
			// items, so the next request asks for the same page number again.
			this.activity.pageCount -= 1;
			Message refreshNoResourceMessage = this.activity.refreshHandler
					.obtainMessage();
			refreshNoResourceMessage.what = 3;
			this.activity.refreshHandler.sendMessage(refreshNoResourceMessage);
			return;
		}

		ContentRepository.getInstance().addGroupItems(list,
				this.activity.networkType);
		// The grid's items are the category's group itself, which now holds the page.

		Message refreshGridMessage = this.activity.refreshHandler
				.obtainMessage();
		refreshGridMessage.what = 2;
		this.activity.refreshHandler.sendMessage(refreshGridMessage);
		return;

	}
}
