/*
 * Advances BatteryText's frame through 1, 2, 3, 4 and back to 1, shows that frame as the level
 * view's background, and reposts itself one second later.
 */
package com.fentalix.screensaver.saver.module.battery;

/**
 * 充电时循环切换电池图标的帧。
 * 
 */
final class FrameTask implements Runnable {
	private BatteryText view;

	FrameTask(BatteryText view) {
		this.view = view;
	}

	@Override
	public final void run() {
		if (4 > this.view.frame) {
			this.view.frame = (1 + this.view.frame);
		} else {
			view.frame = 1;
		}
		view.levelView.setBackgroundDrawable(view.loadFrame(view.getFolder(),
				view.frame));
		view.handler.postDelayed(this, 1000L);
	}
}
