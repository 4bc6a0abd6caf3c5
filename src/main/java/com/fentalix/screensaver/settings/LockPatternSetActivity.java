/*
 * Lets the user draw and save an unlock pattern. onCreate inflates the layout and attaches a
 * LockPatternListener that writes each finished pattern into password and toggles confirmButton.
 * Clicking confirm stores password under the key of this activity's StringSetting through
 * SettingsHelper, shows a toast and closes. Pause and resume are reported to TCAgent.
 */
package com.fentalix.screensaver.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.fentalix.screensaver.ResourceHelper;
import com.fentalix.screensaver.saver.password.LockPatternModuleSaver;
import com.fentalix.screensaver.saver.password.PasswordListener;
import com.fentalix.screensaver.tools.SettingsHelper;
import com.fentalix.settings.layout.BaseSettingActivity;
import com.fentalix.settings.model.StringSetting;
import com.tendcloud.tenddata.TCAgent;

public class LockPatternSetActivity extends BaseSettingActivity implements
		View.OnClickListener {
	/**
	 * Package-private so that LockPatternListener can read and change these fields directly.
	 */
	LockPatternModuleSaver lockPattern;
	TextView notifyText;
	Button confirmButton;
	String password;
	private Context context;

	@Override
	public void onClick(View v) {
		StringSetting setting = (StringSetting) getSetting();
		String key = setting.getKey();
		SettingsHelper.getInstance(context).setStringSetting(key, password);
		String message = getResources().getString(ResourceHelper.getStringId(context, "toast_password_gridview_set_success"));
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
		finish();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(ResourceHelper.getLayoutId(context, "activity_lock_pattern_set"));
		lockPattern = (LockPatternModuleSaver) findViewById(ResourceHelper.getViewId(context,
				"lock_pattern_set_lock_pattern"));
		lockPattern.setPasswordListener(listener);
		notifyText = (TextView) findViewById(ResourceHelper.getViewId(context, "lock_pattern_set_text_notify"));
		confirmButton = (Button) findViewById(ResourceHelper.getViewId(context, "lock_pattern_set_button_confirm"));
		// Confirm starts disabled and only the listener enables it, for a pattern of at least four
		// characters, so onClick does not run while password is still null.
		confirmButton.setEnabled(false);
		confirmButton.setOnClickListener(this);

	}

	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}
	

	 
	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onResume(this);
	}
	
	/**
	 * Initialized before onCreate runs, so it is ready for setPasswordListener; it touches the
	 * activity's views only in callbacks, after they have been found.
	 */
	private PasswordListener listener = new LockPatternListener(this);
}
