/*
 * Edit box styled from ViewStyle's background and content text values when it is built; later
 * ViewStyle changes do not reach an existing box.
 */
package com.fentalix.settings.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.widget.EditText;
import android.widget.TextView;

/**
 * 统一风格的编辑框
 * 
 */
public final class StyledEditText extends EditText {

	public StyledEditText(Context context) {
		super(context);

		if (ViewStyle.editTextBackground > 0) {
			setBackgroundResource(ViewStyle.editTextBackground);
		} else {
			// With no background resource, an empty ColorDrawable replaces the platform frame,
			// leaving the box without a visible border.
			setBackgroundDrawable(new ColorDrawable());
		}

		if (ViewStyle.contentTextSize > 0) {
			setTextSize(ViewStyle.contentTextSize);
		}

		if (ViewStyle.contentTextColors != null) {
			// State sets are matched in order, so the first color applies when the box is enabled
			// and the second, under the empty set, covers every other state.
			int[][] states = new int[][] { TextView.ENABLED_STATE_SET,
					TextView.EMPTY_STATE_SET };
			ColorStateList csl = new ColorStateList(states, ViewStyle.contentTextColors);
			setTextColor(csl);
		}
	}

}
