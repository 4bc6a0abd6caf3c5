/*
 * Lock pattern panel holding a prompt text and a LockPatternModuleSaver whose results go to a
 * LockPatternCallback. The password stays null until loadPassword runs, and until then no drawn
 * pattern can match.
 */
package com.fentalix.screensaver.saver;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentalix.screensaver.ResourceHelper;
import com.fentalix.screensaver.saver.password.LockPatternModuleSaver;
import com.fentalix.screensaver.saver.password.PasswordListener;
import com.fentalix.screensaver.tools.SettingsHelper;

public class LockPatternLayout extends LinearLayout
{
	TextView messageView;
	LockPatternModuleSaver patternModule;
	String password;
	UnlockCallback unlockCallback;
	
	/**
	 * Created in a field initializer, so it already exists when the constructor hands it to the
	 * pattern view.
	 */
	private PasswordListener patternListener = new LockPatternCallback(this);

	public LockPatternLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		setGravity(Gravity.CENTER_HORIZONTAL);

		messageView = new TextView(context);
		messageView.setText("绘制解锁图案");
		LayoutParams tvParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		messageView.setLayoutParams(tvParams);
		this.addView(messageView);

		patternModule = new LockPatternModuleSaver(context);
		this.addView(patternModule);
		patternModule.setPasswordListener(patternListener);
		
		this.setBackgroundResource(ResourceHelper.getDrawableId(context, "lock_pattern_layout_bg"));

	}

	/**
	 * ScreenSaverActivity calls this on every resume, so a pattern changed in settings takes
	 * effect the next time the saver appears.
	 */
	public final void loadPassword()
	{
		SettingsHelper setting = SettingsHelper.getInstance(getContext());
		password = setting.getStringSetting("lock_pattern");
	}

	public final void setUnlockCallback(UnlockCallback callback)
	{
		unlockCallback = callback;
	}
	
}
