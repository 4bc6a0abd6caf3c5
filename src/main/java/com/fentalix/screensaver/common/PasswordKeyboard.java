/*
 * Wires a keypad to a PasswordEdit: after attach it finds the key rows and the edit by resource
 * name and makes itself the listener of every Key. Pressed values starting with cmd act as
 * commands, anything else is appended, and a full password is passed to the SubmitListener.
 */
package com.fentalix.screensaver.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.fentalix.screensaver.ResourceHelper;

public class PasswordKeyboard extends LinearLayout implements KeyListener{

	private LinearLayout keyRows;
	private PasswordEdit passwordEdit;	
	
	private SubmitListener submitListener;
	
	public PasswordKeyboard(Context context, AttributeSet attrs){
		super(context, attrs);
	}
	
	public final void setSubmitListener(SubmitListener l){
		this.submitListener = l;
	}
	
	
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();		
		keyRows = (LinearLayout) super.findViewById(ResourceHelper.getId(super.getContext(), "password_keyboard_keyboard"));
		passwordEdit = (PasswordEdit) super.findViewById(ResourceHelper.getId(super.getContext(), "password_keyboard_edit"));
		
		// Each child of keyRows must be a ViewGroup row whose children are all Key views, or the
		// casts throw.
		for(int i = 0; i < keyRows.getChildCount(); i ++){
			ViewGroup row = (ViewGroup) keyRows.getChildAt(i);						
			for(int j = 0; j < row.getChildCount(); j ++){
				Key key = (Key) row.getChildAt(j);
				key.setListener(this);
			}
		}
	}

	@Override
	public final void onKeyPressed(String value) {
		if(value.startsWith("cmd")){
			if("cmd_del".equals(value)){
				passwordEdit.deleteLast();
			}else if("cmd_ok".equals(value)){
				// OK submits only once the text has reached the total cell length; shorter input
				// is ignored without feedback.
				if(passwordEdit.getText().length() >= passwordEdit.getMaxLength()){
					if(submitListener != null){
						submitListener.onSubmit(passwordEdit.getText());
					}
				}
			}else if("cmd_del_all".equals(value)){
				passwordEdit.clear();
			}			
		}else{
			passwordEdit.append(value);
		}
	}

	public final void setPasswordVisible(boolean visible){
		// Looked up here as well because this may run before onAttachedToWindow has set the field.
		if(passwordEdit == null){
			passwordEdit = (PasswordEdit) super.findViewById(ResourceHelper.getId(super.getContext(), "password_keyboard_edit"));
		}
		passwordEdit.setPasswordVisible(visible);
	}
}
