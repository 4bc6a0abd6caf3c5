/*
 * BatteryWave that fills from bottom to top, which is the parent's default, with the choice made
 * explicit.
 */
package com.fentalix.screensaver.saver.module.battery;

import android.content.Context;

import com.fentalix.screensaver.saver.infor.InfoType;

/**
 * 纵向填充电量的波浪电池
 * 
 */
public class StaticBatteryWave extends BatteryWave {
	public StaticBatteryWave(Context context) {
		super(context);
		setDisplayState(InfoType.BATTERY);
		setHorizontal(false);
	}
}
