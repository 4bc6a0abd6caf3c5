/*
 * Collects a numeric unlock password from a PasswordKeyboard and, on submit, saves it under the
 * fixed key lock_password, shows it in a toast and finishes.
 */
package com.fentalix.screensaver.settings;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.fentalix.screensaver.ResourceHelper;
import com.fentalix.screensaver.common.PasswordKeyboard;
import com.fentalix.screensaver.common.SubmitListener;
import com.fentalix.screensaver.tools.SettingsHelper;
import com.tendcloud.tenddata.TCAgent;

public class PasswordNumberActivity extends Activity implements SubmitListener {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceHelper.getLayoutId(this, "password_number_main"));
		PasswordKeyboard keyboard = (PasswordKeyboard) findViewById(ResourceHelper.getViewId(this, "password_keyboard_main"));
		keyboard.setSubmitListener(this);
		// Digits stay visible while typing, because this screen sets a new password rather than
		// checking one.
		keyboard.setPasswordVisible(true);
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

	@Override
	public void onSubmit(String password) {
		// The key is hard-coded, so the key extra sent by the settings screens is not read here.
		SettingsHelper.getInstance(this).setStringSetting("lock_password", password);
		String message = getResources().getString(ResourceHelper.getStringId(this, "toast_password_num_set_success"));
		// The toast text is the success message with the password appended.
		Toast.makeText(this, message + password, Toast.LENGTH_SHORT).show();
		finish();
	}

}
