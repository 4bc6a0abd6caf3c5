/*
 * Shows a prompt to tick the use-by-default box and then pick this app, and on confirmation opens
 * the system home-screen picker so the user can make this app the default launcher.
 */
package com.fentalix.screensaver.settings;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentalix.settings.layout.SettingDialog;
import com.fentalix.settings.model.Setting;
import com.fentalix.settings.view.StyledLabelView;

public class LockHomeDialog extends SettingDialog {
	public LockHomeDialog(Context context, Setting setting) {
		super(context, setting);
	}

	@Override
	public void changeSetting() {
		Context mContext = getContext();
		// A MAIN intent in the HOME category matches every installed launcher, so Android shows
		// its chooser unless a default is already set, in which case that launcher opens directly.
		Intent selector = new Intent(Intent.ACTION_MAIN);
		// NEW_TASK lets the launch go ahead even when getContext is not an Activity context.
		selector.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		selector.addCategory(Intent.CATEGORY_HOME);
		selector.putExtra("screen.saver.tag", 3);
		mContext.startActivity(selector);
	}

	@Override
	public View getContentView() {
		LinearLayout layout = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		StyledLabelView labelView = new StyledLabelView(getContext());
		labelView.setText("请在接下来的页面：");
		TextView mTextView = new TextView(getContext());
		mTextView.setText("先勾选“默认使用此应用”，再选择本软件。");
		mTextView.setTextColor(0xffcc0000);
		mTextView.setGravity(Gravity.CENTER);
		mTextView.setTextSize(16.0f);
		// As in the clean-launcher dialog, the red centered line holds the step the user must
		// take, with pixel margins above and below.
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		param.topMargin = 10;
		param.bottomMargin = 10;
		mTextView.setLayoutParams(param);
		layout.addView(labelView);
		layout.addView(mTextView);
		return layout;
	}
}
