/*
 * Radio group that applies ViewStyle's group background when it is built, but only if the resource
 * id is above 0.
 */
package com.fentalix.settings.view;

import android.content.Context;
import android.widget.RadioGroup;

public final class StyledRadioGroup extends RadioGroup {
	public StyledRadioGroup(Context context) {
		super(context);

		if (ViewStyle.radioGroupBackground > 0) {
			setBackgroundResource(ViewStyle.radioGroupBackground);
		}
	}
}
