/*
 * Handles a click on the about screen by building the version-description URL from the configured
 * server host and passing it to an update checker bound to that screen.
 */
package com.fentalix.screensaver.content.activity;

import android.view.View;

import com.fentalix.screensaver.AppInfo;
import com.fentalix.screensaver.tools.UpdateChecker;

final class CheckUpdateClickListener implements View.OnClickListener {
	private AboutProject project;

	CheckUpdateClickListener(AboutProject project) {
		this.project = project;
	}

	@Override
	public final void onClick(View v) {
		String verXmlUrl = "http://" + AppInfo.server + "/file/downloadXml/apkVersion.xml";

		UpdateChecker updateChecker = new UpdateChecker(project);
		updateChecker.checkUpdate(verXmlUrl);
	}

}
