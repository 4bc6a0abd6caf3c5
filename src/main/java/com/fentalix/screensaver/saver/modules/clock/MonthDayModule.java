/*
 * Shows the month and day as zero-padded numbers with Chinese suffixes, read from the device's
 * current calendar.
 */
package com.fentalix.screensaver.saver.modules.clock;

import android.content.Context;
import android.widget.TextView;

import java.util.Calendar;

/**
 * 显示月日
 *
 */
public class MonthDayModule extends AbstractDateModule {

	public MonthDayModule(Context context) {
		super(context);
	}

	@Override
	public final void updateLayout() {
		TextView textView = getTextView();
		StringBuilder sbTime = new StringBuilder();

		// Calendar.MONTH counts from 0, so 1 is added.
		String month = Integer.toString(Calendar.getInstance().get(Calendar.MONTH) + 1);

		// For example, March 5 becomes month "03" and day "05", giving 03月05日.
		if (month.length() == 1) {
			month = "0" + month;
		}

		// This reads the system calendar directly rather than the InformationCenter payload.
		String day = Integer.toString(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));

		if (day.length() == 1) {
			day = "0" + day;
		}
		sbTime.append(month);
		sbTime.append("月");
		sbTime.append(day);
		sbTime.append("日");
		textView.setText(sbTime.toString());
	}
}
