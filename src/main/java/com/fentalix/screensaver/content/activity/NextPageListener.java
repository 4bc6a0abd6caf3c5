/*
 * Requests the next page when the grid asks for more. It builds the URL from the advanced page
 * counter and the activity's category, then fetches it on a new thread.
 */
package com.fentalix.screensaver.content.activity;

import com.fentalix.screensaver.content.download2.ContentManager;
import com.fentalix.screensaver.content.smooth.Refreshable;

final class NextPageListener implements Refreshable {

	private NetWorkPreviewActivity activity;

	NextPageListener(NetWorkPreviewActivity a) {
		activity = a;
	}

	@Override
	public void refresh() {
		// The counter is incremented before the fetch; PageFetchThread decrements it again if the
		// page turns out empty.
		activity.pageCount += 1;
		activity.currentUrl = ContentManager.buildUrl(activity,
				"pageNum=" + activity.pageCount,
				Integer.valueOf(activity.networkType).intValue());

		PageFetchThread thread = new PageFetchThread(activity, activity.currentUrl);
		thread.start();
	}

}
