/*
 * Handles results from a LockPatternLayout's pattern view, reading that layout's package-private
 * fields directly.
 */
package com.fentalix.screensaver.saver;

import com.fentalix.screensaver.saver.password.PasswordListener;
import com.fentalix.screensaver.saver.password.PasswordStatus;

final class LockPatternCallback implements PasswordListener {
	LockPatternCallback(LockPatternLayout layout) {
		super();
		this.layout = layout;
	}

	private LockPatternLayout layout;

	@Override
	public final void onPatternStart() {

	}

	@Override
	public final void onPatternDetected(String password) {
		// A match calls the unlock callback if one is set. A mismatch shows an error text and
		// marks the pattern wrong.
		if (password.equals(layout.password)) {
			if (layout.unlockCallback != null) {
				layout.unlockCallback.onDeciphering();
			}
		} else {
			layout.messageView.setText("密码错误，请重新绘制");
			layout.patternModule.setStatus(PasswordStatus.Wrong);
		}
	}
}
