/*
 * Clock with a second hand, drawing its frames from the "basesecond" folder and redrawing every
 * 100 ms.
 */
package com.fentalix.screensaver.saver.module.clock;

import android.content.Context;

/**
 * 带秒针的时钟控件
 * 
 */
public class SecondClock extends AnalogClock {

	public SecondClock(Context context) {
		super(context);
		setHandsFolder("basesecond");
		setShowSeconds(true);
	}
}
