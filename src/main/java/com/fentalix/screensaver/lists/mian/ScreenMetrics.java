/*
 * Queries for installed home-screen apps and the screen width. The last two methods delegate to
 * other helpers.
 */
package com.fentalix.screensaver.lists.mian;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.fentalix.screensaver.saver.display.ScreenUtil;
import com.fentalix.settings.test.LauncherHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 屏幕宽度与桌面（启动器）的查询
 */
public final class ScreenMetrics {

	private ScreenMetrics() {
	}

	/** 所有响应 HOME 的桌面，包括本程序 */
	public static List<ResolveInfo> getLaunchers(Context context) {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		// MATCH_DEFAULT_ONLY limits the result to activities that declare the default category.
		return context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
	}

	/** 除本程序以外的桌面 */
	public static List<ResolveInfo> getLauncherActivities(Context context) {
		List<ResolveInfo> launchers = new ArrayList<ResolveInfo>();
		for (ResolveInfo info : getLaunchers(context)) {
			// This app's own home activity is filtered out by comparing package names.
			if (!info.activityInfo.applicationInfo.packageName.equals(context.getPackageName())) {
				launchers.add(info);
			}
		}
		return launchers;
	}

	/** 当前默认的桌面 */
	public static ResolveInfo getDefaultLauncher(Context context) {
		// Delegates to LauncherHelper.
		return LauncherHelper.resolveHomeActivity(context);
	}

	public static int getScreenWidth(Context context) {
		// Delegates to ScreenUtil.
		return ScreenUtil.getScreenWidth(context);
	}
}
