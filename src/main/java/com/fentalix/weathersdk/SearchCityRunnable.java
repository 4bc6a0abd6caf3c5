/*
 * Sends a what=1 message to the activity's handler, with the activity's cityName under the key
 * cityName.
 */
package com.fentalix.weathersdk;

import android.os.Message;

/**
 * 把输入的城市名交给界面的 Handler（what=1）
 */
final class SearchCityRunnable implements Runnable {
	private final AddCityActivity activity;

	SearchCityRunnable(AddCityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// cityName is read when run executes, not when the runnable is built, so the message
		// carries the latest value.
		Message message = activity.handler.obtainMessage(1);
		message.getData().putString("cityName", activity.cityName);
		activity.handler.sendMessage(message);
	}
}
