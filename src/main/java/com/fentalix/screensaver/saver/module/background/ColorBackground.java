/*
 * Paints the whole module one solid color, parsed from the source string on every source change;
 * release has nothing to free.
 */
package com.fentalix.screensaver.saver.module.background;

import android.content.Context;
import android.graphics.Color;

import com.fentalix.screensaver.saver.module.BaseModule;

/**
 * 纯色背景图
 * 
 */
public class ColorBackground extends BaseModule {

	public ColorBackground(Context context) {
		super(context);
	}
	
	@Override
	public final void release() {
		
	}
	
	@Override
	public final void onSourceChanged(String color) {
		setBackgroundColor(Color.parseColor(color));
	}
}
