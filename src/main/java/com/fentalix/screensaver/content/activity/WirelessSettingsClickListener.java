/*
 * Opens the system wireless settings screen on click, started for a result so that it comes back
 * to the activity with request code 0.
 */
package com.fentalix.screensaver.content.activity;

import android.content.Intent;
import android.view.View;

final class WirelessSettingsClickListener implements View.OnClickListener {
	private LoadNetResourceActivity activity;

	WirelessSettingsClickListener(LoadNetResourceActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent gotoWirelessSettings = new Intent(
				"android.settings.WIRELESS_SETTINGS");
		activity.startActivityForResult(gotoWirelessSettings, 0);
	}

}
