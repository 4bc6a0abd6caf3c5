/*
 * Button that reports a string to a KeyListener: the code attribute on a tap and the long_code
 * attribute on a long press.
 */
package com.fentalix.screensaver.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

public class Key  extends Button implements View.OnClickListener, View.OnLongClickListener{

	private String code;
	private String longCode;
	
	private KeyListener listener;
	
	public Key(Context context, AttributeSet attrs){
		super(context, attrs);
		this.code = attrs.getAttributeValue(null, "code");
		// Both attributes are read without a namespace; an absent one stays null and is passed on
		// as null.
		this.longCode = attrs.getAttributeValue(null, "long_code");
		this.setOnClickListener(this);
		this.setOnLongClickListener(this);
	}
	
	
	public final void setListener(KeyListener listener){
		this.listener = listener;
	}
	
	
	@Override
	public void onClick(View view) {
		if(listener != null){
			listener.onKeyPressed(code);
		}
	}


	@Override
	public boolean onLongClick(View view) {
		if(listener != null){
			listener.onKeyPressed(longCode);
		}
		// Returning true consumes the long press, so the tap handler does not also fire.
		return true;
	}
}
