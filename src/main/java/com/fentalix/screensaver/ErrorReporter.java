/*
 * Logging helpers that only write to android.util.Log. The tag is chosen from the source argument.
 */
package com.fentalix.screensaver;

import android.content.Context;
import android.util.Log;

/**
 * 程序统一的日志出口：只写 android.util.Log，可以在任何线程调用
 */
public final class ErrorReporter {
	private static final String TAG = "ScreenSaver";

	private ErrorReporter() {
	}

	private static String tagOf(final Object source) {
		// A null or empty-string source falls back to the shared "ScreenSaver" tag.
		if (source == null || "".equals(source)) {
			return TAG;
		}
		// A String source is used as the tag itself. Any other object gives its class's simple
		// name, so showError logs under the calling Context's class name.
		return source instanceof String ? (String) source : source.getClass().getSimpleName();
	}

	public static void report(final Object source, final String message) {
		// String.valueOf turns a null message into the text "null" instead of throwing.
		Log.i(tagOf(source), String.valueOf(message));
	}

	public static void logError(final Object source, final String message) {
		Log.e(tagOf(source), String.valueOf(message));
	}

	public static void logWarning(final Object source, final String message) {
		Log.w(tagOf(source), String.valueOf(message));
	}

	/**
	 * Despite its name, this only writes an error log. Nothing is shown to the user.
	 */
	public static void showError(final Context context, final String message) {
		logError(context, message);
	}
}
