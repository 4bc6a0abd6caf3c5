package com.fentalix.screensaver.saver.module.clock;

import android.content.Context;

/**
 * 普通时钟控件
 * 
 */
public class BaseClock extends AnalogClock {

	public BaseClock(Context paramContext) {
		super(paramContext);
		// Hands load from the "base" subfolder, and the second hand is never drawn.
		setFolder2("base");
		setShowSeconds(false);
	}

}
