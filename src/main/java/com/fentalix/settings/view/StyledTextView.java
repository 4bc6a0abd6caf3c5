/*
 * Dialog title label built from ViewStyle's dialog title fields: background, text size and a
 * two-color state list for enabled and other states. Each one is applied only when it is set.
 */
package com.fentalix.settings.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.widget.TextView;

/**
 * 使用统一风格的文字标签
 * 
 */
public final class StyledTextView extends TextView {

	public StyledTextView(Context context) {
		super(context);

		// 标题可以不设置背景图
		if (ViewStyle.dialogTitleBackground > 0) {
            setBackgroundResource(ViewStyle.dialogTitleBackground);
        }

		if (ViewStyle.dialogTitleTextSize > 0) {
			setTextSize(ViewStyle.dialogTitleTextSize);
		}

		if (ViewStyle.dialogTitleTextColors != null) {
			int[][] states = new int[][] { TextView.ENABLED_STATE_SET,
					TextView.EMPTY_STATE_SET };
			ColorStateList csl = new ColorStateList(states, ViewStyle.dialogTitleTextColors);
			setTextColor(csl);
		}
	}

}
