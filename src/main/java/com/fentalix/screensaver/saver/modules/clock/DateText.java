/*
 * Turns a Calendar into a year-month-day string with zero-padded month and day. Calendar counts
 * months from 0, so March (2) prints as 03.
 */
package com.fentalix.screensaver.saver.modules.clock;

import java.util.Calendar;

/**
 * 日期文字，与月日模块同样补零，例如 "2013年03月05日"
 */
public final class DateText {
	private final Calendar date;

	public DateText(Calendar date) {
		this.date = date;
	}

	@Override
	public final String toString() {
		return String.format("%d年%02d月%02d日", date.get(Calendar.YEAR), date.get(Calendar.MONTH) + 1,
				date.get(Calendar.DAY_OF_MONTH));
	}
}
