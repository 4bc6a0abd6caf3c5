/*
 * Shows the weekday as a Chinese label taken from the week payload. It reuses the date base class
 * for its update flow but switches the display state to WEEK.
 */
package com.fentalix.screensaver.saver.modules.clock;

import android.content.Context;
import android.widget.TextView;

import com.fentalix.screensaver.saver.infor.InfoType;
import com.fentalix.screensaver.saver.infor.InformationCenter;
import com.fentalix.screensaver.saver.infor.WeekInfo;

import java.util.Calendar;

/**
 * 星期显示模块
 */
public class WeekModule extends AbstractDateModule {

	public WeekModule(Context context) {
		super(context);
		
		// This runs after the base constructor has set DATE and filled the text once, so WEEK
		// replaces DATE.
		setDisplayState(InfoType.WEEK);
	}

	@Override
	public final void updateLayout() {
	    WeekInfo info = InformationCenter.getWeekInfo();
        TextView textView = getTextView();
        String text = null;
        // Calendar.DAY_OF_WEEK runs from SUNDAY (1) to SATURDAY (7), and each value maps to one
        // label.
        switch (((Calendar) info.getPayload()).get(Calendar.DAY_OF_WEEK)) {
        case Calendar.SUNDAY:
            text = "星期日";
            break;
        case Calendar.MONDAY:
            text = "星期一";
            break;
        case Calendar.TUESDAY:
            text = "星期二";
            break;
        case Calendar.WEDNESDAY:
            text = "星期三";
            break;
        case Calendar.THURSDAY:
            text = "星期四";
            break;
        case Calendar.FRIDAY:
            text = "星期五";
            break;
        case Calendar.SATURDAY:
            text = "星期六";
            break;
        }
        textView.setText(text);
	}

}
