/*
 * Starts a location request from the city screen after a short notice toast; the displayed city
 * only changes if a module_location_gps_success broadcast later arrives while the screen is
 * started.
 */
package com.fentalix.weathersdk;

import android.view.View;
import android.widget.Toast;

import com.fentalix.weather.WeatherManager;

final class LocateClickListener implements View.OnClickListener {
	private AddCityActivity activity;

	LocateClickListener(AddCityActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {

		Toast.makeText(activity.getApplicationContext(), "正在定位...",
				Toast.LENGTH_SHORT).show();
		WeatherManager.getInstance(activity.context).startLocation(activity.context);

	}
}
