/*
 * BatteryWave that fills from left to right; the battery display state it sets again is the one
 * the parent already set.
 */
package com.fentalix.screensaver.saver.module.battery;

import android.content.Context;

import com.fentalix.screensaver.saver.infor.InfoType;

/**
 * 横向填充电量的波浪电池
 * 
 */
public class ChargingBatteryWave extends BatteryWave {

	public ChargingBatteryWave(Context context) {
		super(context);
		setDisplayState(InfoType.BATTERY);
		setHorizontal(true);
	}
}
