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
		TextView mTxtTime = getTextView();
		StringBuilder sbTime = new StringBuilder();
		Calendar calendar = (Calendar) timeInfo.getPayload();
		// HOUR_OF_DAY is 0 to 23; hour and minute are padded to two digits, so 7:05 shows as
		// "07:05".
		String mHour_24 = Integer.toString(calendar.get(Calendar.HOUR_OF_DAY));

		int HourlenNumsize_24 = mHour_24.length();

		if (HourlenNumsize_24 == 1) {
			mHour_24 = "0" + mHour_24;
		}
		String mMinute = Integer.toString(calendar.get(Calendar.MINUTE));
		int MinutelenNumsize = mMinute.length();
		if (MinutelenNumsize == 1) {
			mMinute = "0" + mMinute;
		}
		sbTime.append(mHour_24).append(":").append(mMinute);
		mTxtTime.setText(sbTime.toString());
	}
}
