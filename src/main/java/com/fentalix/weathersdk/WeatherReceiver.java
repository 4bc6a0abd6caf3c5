/*
 * Reacts to broadcasts: the update-time and location-changed actions trigger a weather update,
 * with any exception dropped. A connectivity change reports the Wi-Fi and mobile states through
 * ErrorReporter using named string resources. WeatherManager.onNetworkConnected is called at most
 * once per broadcast, when Wi-Fi or else mobile data is connected.
 */
package com.fentalix.weathersdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.State;

import com.fentalix.screensaver.ErrorReporter;
import com.fentalix.screensaver.ResourceHelper;
import com.fentalix.weather.WeatherManager;

public class WeatherReceiver extends BroadcastReceiver {
	private ConnectivityManager connectivityManager;

	public void onReceive(Context context, Intent intent) {
		String actionString = intent.getAction();
		if (actionString.equals("define_weather_updatetime_action_on")
				|| actionString.equals("module_location_changed")) {
			try {
				WeatherManager.getInstance(context).updateWeather();

			} catch (Exception e) {

			}
		}
		if (actionString.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {

			connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			State wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
					.getState(); // 获取网络连接状态

			if (State.CONNECTED == wifi) {
				// 判断是否正在使用WIFI网络
				ErrorReporter.report(this,context.getString(ResourceHelper.getStringId(context, "wifi_success")));
				WeatherManager.getInstance(context).onNetworkConnected(context);
			} else {
				// States other than CONNECTED and DISCONNECTED, such as CONNECTING, report
				// nothing.
				if (State.DISCONNECTED == wifi) {
					// 判断是否正在使用WIFI网络
					ErrorReporter.report(this,context.getString(ResourceHelper.getStringId(context, "wifi_failed")));

				}
				// Mobile is checked only when Wi-Fi is not connected; e.g. Wi-Fi DISCONNECTED and
				// mobile CONNECTED reports wifi_failed, then gprs_success, and notifies the
				// manager once.
				State gprs = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
						.getState(); // 获取网络连接状态
				if (State.CONNECTED == gprs) {
					// 判断是否正在使用2G/3G网络
					ErrorReporter.report(this,context.getString(ResourceHelper.getStringId(context, "gprs_success")));

					WeatherManager.getInstance(context).onNetworkConnected(context);
				} else if (State.DISCONNECTED == gprs) {
					// 判断是否正在使用2G/3G网络
					ErrorReporter.report(this,context.getString(ResourceHelper.getStringId(context, "gprs_failed")));

				}
			}

		}
	}
}
