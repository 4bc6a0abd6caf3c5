/*
 * The title text view for a setting, styled from ViewStyle at construction.
 */
package com.fentalix.settings.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.widget.TextView;

/**
 * 设置项的标题
 */
public final class TextViewTitle extends TextView {
	public TextViewTitle(Context context) {
		super(context);
		if (ViewStyle.titleTextSize > 0) {
			setTextSize(ViewStyle.titleTextSize);
		}
		if (ViewStyle.titleTextColors != null) {
			// The first state set matches enabled views and the empty set matches all others. So
			// titleTextColors[0] colours an enabled title and [1] a disabled one.
			int[][] states = new int[][] { TextView.ENABLED_STATE_SET, TextView.EMPTY_STATE_SET };
			setTextColor(new ColorStateList(states, ViewStyle.titleTextColors));
		}
	}
}
