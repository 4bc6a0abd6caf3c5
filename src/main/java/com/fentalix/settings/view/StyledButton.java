/*
 * Button that takes its background, text size and text color from ViewStyle when it is built. A
 * resource id of 0, a size of 0 or a color of -1 keeps the platform default.
 */
package com.fentalix.settings.view;

import android.content.Context;
import android.widget.Button;

public final class StyledButton extends Button
{
	public StyledButton(Context context)
	{
		super(context);
		
		if (ViewStyle.buttonBackground > 0)
		{
			setBackgroundResource(ViewStyle.buttonBackground);
		}
		
		if (ViewStyle.buttonTextSize > 0)
		{
			setTextSize(ViewStyle.buttonTextSize);
		}
		
		if (ViewStyle.buttonTextColor != -1)
		{
			setTextColor(ViewStyle.buttonTextColor);
		}
	}
}
