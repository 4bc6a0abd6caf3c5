package com.fentalix.screensaver.saver.modules.clock;

import android.content.Context;
import android.widget.TextView;

import com.fentalix.screensaver.saver.infor.InformationCenter;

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
		InformationCenter.getDateInfo();

		TextView mTxtTime = getTextView();
		StringBuilder sbTime = new StringBuilder();

		// The month comes from the current clock rather than the date payload; MONTH is
		// zero-based, so March (2) becomes "03".
		String mMinute = Integer.toString(Calendar.getInstance().get(Calendar.MONTH) + 1);

		int MinutelenNumsize = mMinute.length();
		if (MinutelenNumsize == 1) {
			mMinute = "0" + mMinute;
		}

		String mHour = Integer.toString(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
		int HourlenNumsize = mHour.length();

		// The day is padded the same way, giving for example "03月05日".
		if (HourlenNumsize == 1) {
			mHour = "0" + mHour;
		}
		sbTime.append(mMinute);
		sbTime.append("月");
		sbTime.append(mHour);
		sbTime.append("日");
		mTxtTime.setText(sbTime.toString());
	}
}
