/*
 * Retries loading on the network resource screen by asking its activity to refresh the content
 * when the attached view is clicked.
 */
package com.fentalix.screensaver.content.activity;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {
	private LoadNetResourceActivity activity;

	RetryClickListener(LoadNetResourceActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.refreshContent();
	}
}
