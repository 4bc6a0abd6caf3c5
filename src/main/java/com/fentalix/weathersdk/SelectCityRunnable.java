/*
 * Sends a what=2 message to the activity's handler, with the activity's position under the key
 * position.
 */
package com.fentalix.weathersdk;

import android.os.Message;

/**
 * 把网格中选中的位置交给界面的 Handler（what=2）
 */
final class SelectCityRunnable implements Runnable {
	private final AddCityActivity activity;

	SelectCityRunnable(AddCityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// position is read when run executes, not when the runnable is built, so the message
		// carries the latest value.
		Message message = activity.handler.obtainMessage(2);
		message.getData().putInt("position", activity.position);
		activity.handler.sendMessage(message);
	}
}
