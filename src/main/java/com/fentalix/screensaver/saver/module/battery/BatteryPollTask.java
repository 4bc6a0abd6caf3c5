/*
 * Animation tick for a BatteryWave: it redraws, adds the wave's step to offset and reposts itself
 * every 100 ms.
 */
package com.fentalix.screensaver.saver.module.battery;

import com.fentalix.screensaver.saver.infor.InformationCenter;

final class BatteryPollTask implements Runnable {
	private BatteryWave wave;

	BatteryPollTask(BatteryWave wave) {
		this.wave = wave;
	}

	@Override
	public final void run() {
		double batteryValue = (((Integer) InformationCenter.getBatteryInfo()
				.getPayload()).intValue() / 100.0D);

		// At 80% charge the empty part is 0.2, so the offset restarts from zero once it passes
		// 0.2.
		if (1.0F - batteryValue < wave.offset) {
			wave.offset = 0.0F;
		}

		wave.postInvalidate();
		wave.offset += wave.step;
		wave.handler.postDelayed(this, 100L);
	}
}
