/*
 * Invalidates the clock and, only when seconds are shown, reposts itself 100 ms later to keep
 * ticking.
 */
package com.fentalix.screensaver.saver.module.clock;

final class RedrawTask implements Runnable {
	private AnalogClock clock;

	RedrawTask(AnalogClock clock) {
		this.clock = clock;
	}

	@Override
	public final void run() {
		clock.postInvalidate();
		if (clock.showSeconds) {
			clock.handler.postDelayed(clock.tickTask, 100L);
		}
	}

}
