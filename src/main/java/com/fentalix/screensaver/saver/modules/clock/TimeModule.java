/*
 * Shows the time as two-digit hour and minute separated by a colon, in 24-hour form. The values
 * are taken from the time payload on each update.
 */
package com.fentalix.screensaver.saver.modules.clock;

import android.content.Context;
import android.widget.TextView;

import com.fentalix.screensaver.saver.infor.InformationCenter;
import com.fentalix.screensaver.saver.infor.TimeInfo;

import java.util.Calendar;

/**
 * 显示小时和分钟，中间有个":"号。
 * 
 */
public class TimeModule extends AbstractTimeModule {

	public TimeModule(Context context) {
		super(context);
	}

	@Override
	public final void updateLayout() {
		TimeInfo timeInfo = InformationCenter.getTimeInfo();
		TextView textView = getTextView();
		StringBuilder sbTime = new StringBuilder();
		Calendar calendar = (Calendar) timeInfo.getPayload();
		// HOUR_OF_DAY runs from 0 to 23.
		String hour = Integer.toString(calendar.get(Calendar.HOUR_OF_DAY));

		// Single digits get a leading zero, so 7:05 is shown as 07:05 and midnight as 00:00.
		if (hour.length() == 1) {
			hour = "0" + hour;
		}
		String minute = Integer.toString(calendar.get(Calendar.MINUTE));
		if (minute.length() == 1) {
			minute = "0" + minute;
		}
		sbTime.append(hour).append(":").append(minute);
		textView.setText(sbTime.toString());
	}
}
