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
	
	@Override
	public final void run() {
		
		//从服务器取得version值
		String newestVersion = null;
		
		newestVersion = ContentFetcher.fetchText(checker.url);
		if (newestVersion == null) {
			((Activity) checker.context).runOnUiThread(new LatestVersionToastTask(this));			
		} else {			
			String currentVersionCode = checker.context.getString(ResourceHelper.getStringId(checker.context,"update"));
            if (newestVersion.compareTo(currentVersionCode) > 0) {
            	Message message = checker.handler.obtainMessage();
				message.what = 1;
				checker.handler.handleMessage(message);
            } else {
            	((Activity) checker.context).runOnUiThread(new UpdateToastTask(this));
            }
		}
	}
}
