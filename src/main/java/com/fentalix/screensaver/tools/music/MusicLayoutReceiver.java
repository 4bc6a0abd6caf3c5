/*
 * Turns the player's broadcasts into view updates on its MusicLayout. A track change refreshes the
 * title and play buttons, a status change refreshes only the play buttons, and a mode change
 * refreshes only the mode buttons. Other actions are ignored.
 */
package com.fentalix.screensaver.tools.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MusicLayoutReceiver extends BroadcastReceiver {
	
	private MusicLayout layout;

	MusicLayoutReceiver(MusicLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals("com.fentalix.screensaver.tools.music.CHANGE_MUSIC_NAME")) {
			this.layout.updateTitle();
			this.layout.updatePlayStatus();
		} else if (action.equals("com.fentalix.screensaver.tools.music.CHANGE_PLAY_STATUS")) {
			this.layout.updatePlayStatus();
		} else if (action.equals("com.fentalix.screensaver.tools.music.CHANGE_PLAY_MODE")) {
			this.layout.updatePlayMode();
		}
	}
}
