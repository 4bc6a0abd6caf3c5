/*
 * Plain text module showing the "screen_mood" setting, read once at construction, so later changes
 * to that setting are not shown.
 */
package com.fentalix.screensaver.saver.module.mood;

import android.content.Context;

import com.fentalix.screensaver.saver.module.text.PlainTextModule;
import com.fentalix.screensaver.tools.SettingsHelper;

public class MoodModule extends PlainTextModule {

	public MoodModule(Context context) {
		super(context);
		getTextView().setText(
				SettingsHelper.getInstance(context).getStringSetting(
						"screen_mood"));
	}
}
