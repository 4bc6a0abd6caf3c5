package com.fentalix.screensaver.saver.module.clock;

import android.content.Context;

/**
 * 带秒针的时钟控件
 * 
 */
public class SecondClock extends AnalogClock {

	public SecondClock(Context paramContext) {
		super(paramContext);
		// The "basesecond" subfolder must supply a fourth frame for the second hand.
		setFolder2("basesecond");
		setShowSeconds(true);
	}
}
