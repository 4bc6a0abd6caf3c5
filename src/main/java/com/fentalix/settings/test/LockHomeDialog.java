/*
 * Dialog that asks the user to tick the make-default option and then pick this app. On confirm it
 * fires the home intent so the system can offer its launcher choice. getContentView only builds
 * the instruction text, and changeSetting starts the activity.
 */
package com.fentalix.settings.test;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentalix.settings.layout.SettingDialog;
import com.fentalix.settings.model.Setting;
import com.fentalix.settings.view.StyledLabelView;

/**
 * 锁定桌面弹出框：打开主屏选择界面
 */
public class LockHomeDialog extends SettingDialog {

	public LockHomeDialog(Context context, Setting setting) {
		super(context, setting);
	}
	
	@Override
	public View getContentView() {
		final LinearLayout container = new LinearLayout(getContext());
		container.setOrientation(LinearLayout.VERTICAL);

		StyledLabelView summary = new StyledLabelView(getContext());
		summary.setText("请在接下来的页面：");
		TextView textView = new TextView(getContext());
		textView.setText("先勾选“默认使用此应用”，再选择本软件。");
		textView.setTextColor(0xffcc0000);
		textView.setGravity(Gravity.CENTER);
		textView.setTextSize(16);
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.topMargin = 10;
		params.bottomMargin = 10;
		textView.setLayoutParams(params);
		
		container.addView(summary);
		container.addView(textView);
		return container;
	}
	
	@Override
	public void changeSetting() {
		Context context = getContext(); 

		Intent intent = new Intent(Intent.ACTION_MAIN);
		// NEW_TASK lets the launch work from a Context that is not an Activity. If a default home
		// is already set, the system opens that home instead of a chooser.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addCategory(Intent.CATEGORY_HOME);
		context.startActivity(intent);
	}
}
