/*
 * Text module bound to battery information that ignores both status and value changes, so battery
 * events never alter the text it shows.
 */
package com.fentalix.screensaver.saver.module.battery;

import android.content.Context;

import com.fentalix.screensaver.saver.infor.InfoListener;
import com.fentalix.screensaver.saver.infor.InfoType;
import com.fentalix.screensaver.saver.module.text.TextModule;

/**
 * 简单文本的电池控件
 * 
 */
public class BatteryPlainText extends TextModule implements InfoListener {

	public BatteryPlainText(Context context) {
		super(context);
		setDisplayState(InfoType.BATTERY);
	}

	@Override
	public final void onStatusChanged() {

	}
	
	@Override
	public final void onValueChanged() {

	}

}
