package com.fentalix.ad.wrapper;

import android.util.Log;

/*
 * Stand-in for the offer-wall points SDK that the app is built against (it cannot be had here).
 */
public final class AdLogger {
	private AdLogger() {
	}

	public static void info(Object source, String message) {
		Log.i(source.getClass().getSimpleName(), message);
	}

	public static void warn(Object source, String message) {
		Log.w(source.getClass().getSimpleName(), message);
	}

	public static void error(Object source, String message) {
		Log.e(source.getClass().getSimpleName(), message);
	}
}
