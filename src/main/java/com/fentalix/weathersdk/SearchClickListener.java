/*
 * Copies the search box text into the activity's cityName and starts a SearchCityRunnable with the
 * activity on a new thread.
 */
package com.fentalix.weathersdk;

import android.view.View;

final class SearchClickListener implements View.OnClickListener {
	private AddCityActivity activity;

	SearchClickListener(AddCityActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		// Trimmed so that input of only spaces becomes empty.
		activity.cityName = activity.cityEditText.getText().toString().trim();
		Runnable searchTask = new SearchCityRunnable(activity);
		new Thread(searchTask).start();
	}
}
