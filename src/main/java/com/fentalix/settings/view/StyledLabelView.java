/*
 * Text label sized and colored from ViewStyle's content values when it is built, as used for
 * dialog summaries. A size of 0 or null colors leave the platform defaults.
 */
package com.fentalix.settings.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.widget.TextView;

/**
 * 使用统一风格的文字标签
 * 
 */
public final class StyledLabelView extends TextView
{
	public StyledLabelView(Context context)
	{
		super(context);
		
		if (ViewStyle.contentTextSize > 0)
		{
			setTextSize(ViewStyle.contentTextSize);
		}
		
		if (ViewStyle.contentTextColors != null)
		{
			int[][] states = new int[][] {
				TextView.ENABLED_STATE_SET, TextView.EMPTY_STATE_SET
			};
			ColorStateList csl = new ColorStateList(states, ViewStyle.contentTextColors);
			setTextColor(csl);
		}
	}
}
