/*
 * Shows a prompt telling the user to press the clear-defaults button on the next page, then opens
 * the system app-details screen of the current default launcher so that its default can be
 * cleared. getContentView builds the two-line prompt layout, and changeSetting resolves the
 * launcher through ScreenMetrics and picks the intent form by platform level.
 */
package com.fentalix.screensaver.settings;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentalix.screensaver.lists.mian.ScreenMetrics;
import com.fentalix.settings.layout.SettingDialog;
import com.fentalix.settings.model.Setting;
import com.fentalix.settings.view.StyledLabelView;

public class CleanLauncherDialog extends SettingDialog {

	public CleanLauncherDialog(Context context,Setting setting) {
		super(context,setting);
	}
	

	@Override
	public void changeSetting() {
		// The package name of this resolved default home activity decides which app's details page
		// opens.
		ResolveInfo info = ScreenMetrics.getDefaultLauncher(getContext());
		Context mContext = getContext();
		String packageName = info.activityInfo.applicationInfo.packageName;
		Intent intent = new Intent();
		final int apiLevel = Build.VERSION.SDK_INT;
		// From API 9 the public details action takes a package: URI, e.g. package:com.example.home
		// for a launcher with that package name.
		if (apiLevel >= 9) { // 2.3（ApiLevel 9）以上，使用SDK提供的接口
			intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
			Uri uri = Uri.fromParts("package", packageName, null);
			intent.setData(uri);
		} else { // 2.3以下，使用非公开的接口（查看InstalledAppDetails源码）
			// 2.2和2.1中，InstalledAppDetails使用的APP_PKG_NAME不同。
			final String appPkgName = (apiLevel == 8 ? "pkg"
					: "com.android.settings.ApplicationPkgName");
			// Below API 9 the Settings app's InstalledAppDetails class is named directly and the
			// package goes in an extra, keyed "pkg" on API 8 and by the longer name below that.
			intent.setAction("android.intent.action.VIEW");
			intent.setClassName("com.android.settings",
					"com.android.settings.InstalledAppDetails");
			intent.putExtra(appPkgName, packageName);
		}
		mContext.startActivity(intent);
	}

	@Override
	public View getContentView() {
		LinearLayout layout = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		StyledLabelView labelView = new StyledLabelView(getContext());
		labelView.setText("请在接下来的页面点击：");
		TextView mTextView = new TextView(getContext());
		mTextView.setText("“清除默认值”按钮");
		// 0xffcc0000 is an opaque red in ARGB.
		mTextView.setTextColor(0xffcc0000);
		mTextView.setGravity(Gravity.CENTER);
		mTextView.setTextSize(16.0f);
		LinearLayout.LayoutParams  param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		// Margins are set in raw pixels, so the gap does not scale with screen density.
		param.topMargin = 10;
		param.bottomMargin = 10;
		mTextView.setLayoutParams(param);
		layout.addView(labelView);
		layout.addView(mTextView);
		return layout;
	}
	
	
}
