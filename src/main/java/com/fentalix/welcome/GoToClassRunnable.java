/*
 * Launches the welcome screen's target once loading is complete, and otherwise reposts itself
 * after one second.
 */
package com.fentalix.welcome;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.fentalix.screensaver.content.download.DownloadQueue;

/** 需要去向的activity */
final class GoToClassRunnable implements Runnable {
	private BaseWelcomeActivity activity;

	GoToClassRunnable(final BaseWelcomeActivity act) {
		activity = act;
	}

	public final void run() {
		if (activity.loadComplete) {
			// 需要去向的类名
			Intent intent = new Intent();
			if (activity.haveGuideActivity) {
				// 是否需要引导界面的标志
				boolean newVersion = false;
				String newVersionName = DownloadQueue
						.getVersionName(activity);
				SharedPreferences sp = activity.getSharedPreferences(
						"welcome", Context.MODE_PRIVATE);
				// A stored version that differs from the current one, including the empty default
				// on first run, is replaced before the guide is shown, so the guide appears once
				// per version name.
				if (!newVersionName
						.equals(sp.getString("version", ""))) {
					sp.edit().putString("version", newVersionName).commit();
					newVersion = true;
				}
				if (newVersion) {
					intent.setClass(activity, GuideActivity.class);
					// GuideActivity reads go_to_class to continue to the real target.
					intent.putExtra("go_to_class", activity.goToClass);
				} else {
					intent.setClassName(activity, activity.goToClass);
				}
			} else {
				intent.setClassName(activity, activity.goToClass);
			}
			if (activity.goToExtras != null)
				intent.putExtras(activity.goToExtras);
			activity.startActivity(intent);
			activity.finish();
		} else {
			activity.handler.postDelayed(this, 1000);
		}
	}
}
