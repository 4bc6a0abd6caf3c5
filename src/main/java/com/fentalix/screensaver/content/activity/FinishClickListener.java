/*
 * Closes the about screen by finishing that activity when the attached view is clicked.
 */
package com.fentalix.screensaver.content.activity;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
	private AboutProject project;

	FinishClickListener(AboutProject project) {
		this.project = project;
	}

	@Override
	public final void onClick(View v) {
		this.project.finish();
	}

}
