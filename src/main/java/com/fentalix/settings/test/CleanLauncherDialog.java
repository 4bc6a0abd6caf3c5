/*
 * Dialog that tells the user which button to press, then opens the system app details page of
 * whichever activity currently answers the home intent. getContentView builds the two-line
 * instruction. changeSetting runs when the setting is applied: it looks up that home activity
 * through LauncherHelper.resolveHomeActivity and picks the intent form by API level.
 */
package com.fentalix.settings.test;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentalix.settings.layout.SettingDialog;
import com.fentalix.settings.model.Setting;
import com.fentalix.settings.view.StyledLabelView;

/**
 * 清除默认启动器弹出框：跳转到当前默认启动器的应用管理界面
 */
public class CleanLauncherDialog extends SettingDialog {

	public CleanLauncherDialog(Context context, Setting setting) {
		super(context, setting);
	}
	
	@Override
	public View getContentView() {
		final LinearLayout container = new LinearLayout(getContext());
		container.setOrientation(LinearLayout.VERTICAL);

		StyledLabelView summary = new StyledLabelView(getContext());
		summary.setText("请在接下来的页面点击：");
		TextView textView = new TextView(getContext());
		textView.setText("“清除默认值”按钮");
		// Opaque red (alpha ff) sets the button name apart from the styled summary label above it.
		textView.setTextColor(0xffcc0000);
		textView.setGravity(Gravity.CENTER);
		textView.setTextSize(16);
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Margins are in pixels, not dp, so the gap looks smaller on dense screens.
		params.topMargin = 10;
		params.bottomMargin = 10;
		textView.setLayoutParams(params);
		
		container.addView(summary);
		container.addView(textView);
		return container;
	}
	
	@Override
	public void changeSetting() {
		// 获取当前默认启动器
		ResolveInfo info = LauncherHelper.resolveHomeActivity(getContext());
		Context context = getContext(); 
		String packageName = info.activityInfo.applicationInfo.packageName;
		 
		Intent intent = new Intent(); 
		final int apiLevel = Build.VERSION.SDK_INT; 
		// API 9 and up have the public app details action, which takes the package as a "package:"
		// URI.
		if (apiLevel >= 9) { // above 2.3 
			intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS"); 
			Uri uri = Uri.fromParts("package", packageName, null); 
			intent.setData(uri); 
		} else { // below 2.3 
			// Older Settings apps are reached by explicit class name. API 8 reads the package from
			// the extra "pkg", and lower levels read it from the longer key.
			final String appPkgName = (apiLevel == 8 ? "pkg" : "com.android.settings.ApplicationPkgName"); 
			intent.setAction(Intent.ACTION_VIEW); 
			intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails"); 
			intent.putExtra(appPkgName, packageName); 
		}
		context.startActivity(intent);
	}
}
