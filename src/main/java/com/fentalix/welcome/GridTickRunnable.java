/*
 * Advances the splash dots one step and reposts itself every 200 ms until onDestroy removes it.
 */
package com.fentalix.welcome;

/** 进度圈增加 */
final class GridTickRunnable implements Runnable {
	private BaseWelcomeActivity activity;

	GridTickRunnable(final BaseWelcomeActivity act) {
		activity = act;
	}

	public final void run() {
		activity.progressGrid.next();
		activity.handler.postDelayed(this, 200);
	}
}
