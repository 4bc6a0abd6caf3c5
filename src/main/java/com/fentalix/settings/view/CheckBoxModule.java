/*
 * A checkbox that takes its button image from ViewStyle.checkboxDrawable when that id is positive;
 * the id is read once, at construction.
 */
package com.fentalix.settings.view;

import android.content.Context;
import android.widget.CheckBox;

/**
 * 设置项的开关
 */
public final class CheckBoxModule extends CheckBox {
	public CheckBoxModule(Context context) {
		super(context);
		if (ViewStyle.checkboxDrawable > 0) {
			setButtonDrawable(ViewStyle.checkboxDrawable);
		}
	}
}
