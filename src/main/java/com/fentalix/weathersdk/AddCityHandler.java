/*
 * Handles the city screen's result messages on the main thread: what 1 carries a typed name under
 * cityName, and what 2 carries a grid position under position. When a city id is found it saves
 * the city through WeatherManager, stores the name as the weather_city setting and shows it as the
 * current city; other what values are ignored.
 */
package com.fentalix.weathersdk;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.fentalix.screensaver.tools.SettingsHelper;
import com.fentalix.weather.WeatherManager;

import java.util.Map;

final class AddCityHandler extends Handler {
	private AddCityActivity activity;

	AddCityHandler(AddCityActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			String typedName = msg.getData().getString("cityName");
			// Null or empty means nothing was typed, so no lookup is made.
			if (typedName == null || "".equals(typedName)) {
				Toast.makeText(activity, "尚未输入城市，请输入后再查询",
						Toast.LENGTH_SHORT).show();
			} else {
				String typedId = WeatherManager.getInstance(activity.context).queryCityId(typedName);
				if (typedId == null || "".equals(typedId)) {
					Toast.makeText(activity, "没有查询到你输入的城市，请确认后重新输入",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(activity, "成功查询到" + typedName + ",正在加载天气",
							Toast.LENGTH_SHORT).show();
					WeatherManager.getInstance(activity.context).saveCity(typedName, typedId);
					SettingsHelper.getInstance(activity).setStringSetting("weather_city", typedName);
					activity.currentCityText.setText(typedName);
				}
			}
			break;
		case 2:
			int i = msg.getData().getInt("position");
			// Each default-city entry is a Map holding cityName and cityid keys; the position
			// indexes the same list the grid adapter was given.
			String cityName = (String) ((Map) WeatherManager.getInstance(activity.context)
					.getDefaultCityList().get(i)).get("cityName");
			String cityid = (String) ((Map) WeatherManager.getInstance(activity.context)
					.getDefaultCityList().get(i)).get("cityid");
			if (cityid == null || "".equals(cityid)) {
				Toast.makeText(activity, "没有查询到你输入的城市，请确认后重新输入",
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(activity, "成功查询到" + cityName + ",正在加载天气",
						Toast.LENGTH_SHORT).show();
				WeatherManager.getInstance(activity.context).saveCity(cityName, cityid);
				SettingsHelper.getInstance(activity).setStringSetting("weather_city", cityName);
				activity.currentCityText.setText(cityName);
			}
			break;
		}
	}
}
