/*
 * Radio button that takes its check drawable, text size and enabled/other colors from ViewStyle
 * when it is built; SetHomeDialog builds one per launcher. Fields left at 0 or null keep the
 * platform defaults.
 */
package com.fentalix.settings.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.widget.RadioButton;
import android.widget.TextView;

public final class StyledRadioButton extends RadioButton
{
	public StyledRadioButton(Context context)
	{
		super(context);
		
		if (ViewStyle.radioButtonDrawable > 0)
		{
			setButtonDrawable(ViewStyle.radioButtonDrawable);
		}
		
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
