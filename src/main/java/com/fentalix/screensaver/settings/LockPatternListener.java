/*
 * Forwards lock-pattern events into a LockPatternSetActivity, disabling its confirm button while a
 * pattern is being drawn and enabling it again only for a result of four or more characters.
 */
package com.fentalix.screensaver.settings;

import com.fentalix.screensaver.saver.password.PasswordStatus;
import com.fentalix.screensaver.saver.password.PasswordListener;

public class LockPatternListener implements PasswordListener {
	private LockPatternSetActivity activity;
	
	public LockPatternListener() {}
	
	LockPatternListener(LockPatternSetActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onPatternStart() {
		activity.notifyText.setText("完成后松开手指");
		activity.confirmButton.setEnabled(false);
	}

	@Override
	public final void onPatternDetected(String password) {
		activity.password = password;
		if (activity.password.length() >= 4) {
			activity.confirmButton.setEnabled(true);
		} else {
			// A short pattern leaves confirm disabled, since onPatternStart already turned it off,
			// and marks the drawn pattern as wrong.
			activity.lockPattern.setStatus(PasswordStatus.Wrong);
			activity.notifyText.setText("至少连接4个点，请重试");
		}
	}
}
