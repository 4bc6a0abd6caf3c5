/*
 * Runs on ContentManager's handler thread and drives its progress dialog from the codes that
 * DownloadThread sends. Code 1 shows a dialog for downloading the picture, and code 2 shows one
 * for setting the screensaver. Code 3 dismisses whichever dialog was last stored in the manager's
 * progressDialog field, and other codes are ignored.
 */
package com.fentalix.screensaver.content.download2;

import android.os.Handler;
import android.os.Message;

import com.fentalix.screensaver.ResourceHelper;
import com.fentalix.screensaver.lists.mian.LoadingDialog;

final class DownloadHandler extends Handler {
	private ContentManager manager;

	DownloadHandler(ContentManager contentManager) {
		super();
		this.manager = contentManager;
	}

	@Override
	public final void handleMessage(Message m) {
		if (m.what == 1) {
			// Each show message creates a new dialog that replaces the stored reference, so a
			// single 3 dismisses only the latest one.
			manager.progressDialog = new LoadingDialog(manager.context);
			manager.progressDialog.showMessage(manager.context.getResources()
					.getString(ResourceHelper.getResId(manager.context, "dialog_wait_title")), manager.context
					.getResources().getString(
							ResourceHelper.getResId(manager.context, "dialog_wait_download_picture")));
		} else if (m.what == 2) {
			manager.progressDialog = new LoadingDialog(manager.context);
			manager.progressDialog.showMessage(manager.context.getResources()
					.getString(ResourceHelper.getResId(manager.context, "dialog_wait_title")),
					manager
							.context
							.getResources()
							.getString(
									ResourceHelper.getResId(manager.context,
											"dialog_setscreensaver")));
		} else if (m.what == 3) {
			// Expects message 1 or 2 to have come first; DownloadThread sends one of them before
			// any 3.
			manager.progressDialog.dismiss();
		}
	}
}
