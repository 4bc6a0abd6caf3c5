/*
 * Shows the full date as text. It turns the date payload from InformationCenter into a string
 * through DateText each time the base class asks for an update.
 */
package com.fentalix.screensaver.saver.modules.clock;

import android.content.Context;

import com.fentalix.screensaver.saver.infor.InformationCenter;

import java.util.Calendar;

/**
 * 显示日期
 *
 */
public class DateModule extends AbstractDateModule {

	public DateModule(Context context) {
		super(context);
	}

	@Override
	public final void updateLayout() {
		// The payload is cast directly to Calendar.
		Calendar mDate = (Calendar) InformationCenter.getDateInfo().getPayload();
		DateText dateText = new DateText(mDate);
		getTextView().setText(dateText.toString());
	}	
}
