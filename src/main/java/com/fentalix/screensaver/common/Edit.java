/*
 * EditText cell that centres its text, remembers its android:maxLength attribute for the parent
 * container, and replaces its text with the cursor moved to the end.
 */
package com.fentalix.screensaver.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;

public class Edit extends EditText {
	private int maxLength;

	public Edit(Context context, AttributeSet attrs){
		super(context, attrs);
		// Falls back to 1 when the attribute is absent.
		this.maxLength = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "maxLength", 1);
		setGravity(Gravity.CENTER);	
	}
	
	public final int getMaxLength(){
		return this.maxLength;
	}
	
	public final void setTextAndSelectEnd(String str){
		super.setText(str);
		setSelection(this.getText().length());
	}
	
}
