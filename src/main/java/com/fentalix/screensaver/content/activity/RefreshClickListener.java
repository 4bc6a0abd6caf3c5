/*
 * Handles the refresh button. Only when its text still equals the idle label does a click mark the
 * screen as refreshing, switch the text to the in-progress prompt and ask the ad manager to
 * refresh.
 */
package com.fentalix.screensaver.content.activity;

import android.view.View;

import com.fentalix.ad.wrapper.wanpu.AdManager;
import com.fentalix.screensaver.ResourceHelper;

final class RefreshClickListener implements View.OnClickListener {
	private SuperUserClass superUser;

	RefreshClickListener(SuperUserClass user) {
		this.superUser = user;
	}

	@Override
	public final void onClick(View v) {
		// The label is changed right after this check passes, so a second tap during a refresh
		// fails the check and does nothing.
		if (this.superUser.refreshLabel.equals(this.superUser.refreshButton
				.getText())) {
			SuperUserClass.setRefreshing(this.superUser, true);
			String refreshingPrompt = this.superUser.getResources()
					.getString(
							ResourceHelper.getStringId(this.superUser,
									"super_btn_refreshing_point"));
			this.superUser.refreshButton.setText(refreshingPrompt);

			AdManager adManager = AdManager.getInstance(this.superUser);
			adManager.refresh();
		}
	}
}
