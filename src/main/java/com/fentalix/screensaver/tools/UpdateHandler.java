/*
 * Handles results from UpdateThread on the looper of the thread that created the handler. For
 * message 1 (a newer version found), it opens the download address in a viewing activity and then
 * closes the wait dialog. It ignores every other what value.
 */
package com.fentalix.screensaver.tools;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.fentalix.screensaver.AppInfo;

/**
 * 升级信息Handler
 */
final class UpdateHandler extends Handler {
	private UpdateChecker updateChecker;
	
	UpdateHandler(UpdateChecker updateChecker) {
		this.updateChecker = updateChecker;
	}

	@Override
	public final void handleMessage(Message message) {
		if (message.what == 1) { //有新版本
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("http://" + AppInfo.server + "/uploadfiles/share/ds_free_1.11.apk"));
			updateChecker.context.startActivity(intent);
			if (updateChecker.waitDialog != null)
				updateChecker.waitDialog.dismiss();
		}
	}
}
