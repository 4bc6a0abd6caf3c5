/*
 * Fetches the newest version string from the checker's url and compares it with the app's own
 * version string resource. A newer version is sent to the checker's handler as message 1. A failed
 * fetch, or a version that is not newer, runs one of two toast tasks on the UI thread, which
 * requires the checker's context to be an Activity.
 */
package com.fentalix.screensaver.tools;

import android.app.Activity;
import android.os.Message;

import com.fentalix.screensaver.ResourceHelper;
import com.fentalix.screensaver.bg.loader.ContentFetcher;

/**
 * 升级线程
 */
final class UpdateThread extends Thread {
	final UpdateChecker checker;

	UpdateThread(UpdateChecker checker) {
		this.checker = checker;
	}
	
	/**
	 * Compares dot-separated versions part by part as numbers, so 1.10 is newer than 1.9. A part
	 * that is not a number falls back to comparing the texts.
	 */
	private static int compareVersions(String newest, String current) {
		// split takes a regex, so the dot is escaped. Example: 2.0.1 against 2.0 differs first in
		// the third part, 1 - 0 = 1, so the result is positive; a missing part counts as 0, so 1.2
		// equals 1.2.0.
		String[] newestParts = newest.split("\\.");
		String[] currentParts = current.split("\\.");
		try {
			for (int i = 0; i < Math.max(newestParts.length, currentParts.length); i++) {
				int difference = (i < newestParts.length ? Integer.parseInt(newestParts[i]) : 0)
						- (i < currentParts.length ? Integer.parseInt(currentParts[i]) : 0);
				if (difference != 0) {
					return difference;
				}
			}
			return 0;
		} catch (NumberFormatException e) {
			// Text comparison is character by character, so "1.9a" sorts after "1.10a" because '9'
			// is greater than '1'.
			return newest.compareTo(current);
		}
	}

	@Override
	public final void run() {
		
		//从服务器取得version值
		String newestVersion = null;
		
		newestVersion = ContentFetcher.fetchText(checker.url);
		if (newestVersion == null) {
			((Activity) checker.context).runOnUiThread(new LatestVersionToastTask(this));			
		} else {			
			// The current version is read from the string resource named update.
			String currentVersionCode = checker.context.getString(ResourceHelper.getStringId(checker.context,"update"));
            if (compareVersions(newestVersion, currentVersionCode) > 0) {
            	Message message = checker.handler.obtainMessage();
				message.what = 1;
				checker.handler.sendMessage(message);
            } else {
            	((Activity) checker.context).runOnUiThread(new UpdateToastTask(this));
            }
		}
	}
}
