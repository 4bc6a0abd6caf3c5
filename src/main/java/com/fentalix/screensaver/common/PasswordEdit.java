/*
 * Row of Edit cells that together show one password string held in a field. append, deleteLast and
 * clear change that string, then refreshEdits spreads it across the cells from left to right and
 * focuses the cell where input continues. onAttachedToWindow sums the cells' lengths into the
 * overall limit, so append accepts nothing before the view is attached. Every child must be an
 * Edit, since children are cast on access.
 */
package com.fentalix.screensaver.common;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public class PasswordEdit extends LinearLayout implements View.OnTouchListener{

	private String text = "";
	
	private int maxLength; 
	
	public PasswordEdit(Context context, AttributeSet attrs){
		super(context, attrs);
	}
	
	
	private Edit getEditAt(int i){
		return (Edit) super.getChildAt(i);
	}
	
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		this.maxLength = 0;
		for(int i = 0; i < getChildCount(); i ++){		
			Edit e = getEditAt(i);
			// Touches on a cell are consumed by onTouch, so a cell changes only through the text
			// set here.
			e.setOnTouchListener(this);		
			this.maxLength += e.getMaxLength();
		}
	}	
	
	// Spreads the entered text over the child edits and focuses the one receiving input
	private void refreshEdits(){
		Log.i("test", "input length:" + this.text.length());
		String str = this.text; 
		int maxLength = 0;
		for(int i = 0; i < getChildCount(); i ++){					
			Edit e = getEditAt(i);
			int len = e.getMaxLength(); 
			
			// Focus is requested by each cell whose start offset is within the text, so the last
			// such cell keeps it; with cells of 4 and 4 and a text of 4 characters, the second
			// cell ends focused.
			if(this.text.length() >= maxLength){
				e.requestFocus();
			}
			maxLength += len;
			
			e.setTextAndSelectEnd(str);		
			if(len >= str.length()){
				len = str.length();
			}
			
			// Drops the part given to this cell; once the text runs out, later cells get an empty
			// string.
			str = str.substring(len);							
		}
	}
	
	public final void deleteLast(){
		if(this.text.length() > 0){
			this.text = this.text.substring(0, this.text.length() - 1);
			refreshEdits();
		}
	}
	
	public final void append(String str){
		if(this.text.length() < this.maxLength){
			this.text += str;
			refreshEdits();
		}
	}	
	
	public final void setPasswordVisible(boolean visible){
		for(int i = 0; i < getChildCount(); i ++){					
			Edit e = getEditAt(i);
			if(visible){
				e.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);			
			}else{
				e.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			}
		}
	}
	
	public final void clear(){
		if(this.text.length() > 0){
			this.text = "";
			refreshEdits();
		}
	}
	
	public final String getText(){
		return this.text;
	}	
	
	public final int getMaxLength(){
		return this.maxLength;
	}
	
	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		return true;
	}

	@Override
	public View getChildAt(int index){
		return getEditAt(index);
	}
}
