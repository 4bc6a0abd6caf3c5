/*
 * Clock without a second hand, drawing its frames from the "base" hands folder.
 */
package com.fentalix.screensaver.saver.module.clock;

import android.content.Context;

/**
 * 普通时钟控件
 * 
 */
public class BaseClock extends AnalogClock {

	public BaseClock(Context context) {
		super(context);
		setHandsFolder("base");
		setShowSeconds(false);
	}

}
