/*
 * Forces loadComplete so the next one-second navigation check proceeds.
 */
package com.fentalix.welcome;

/** 长时间到达后, 置位加载完成标志 */
final class LongTimeRunnable implements Runnable {
	private BaseWelcomeActivity activity;

	LongTimeRunnable(final BaseWelcomeActivity act) {
		activity = act;
	}

	public final void run() {
		activity.loadComplete = true;
	}
}
