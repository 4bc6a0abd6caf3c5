/*
 * Polls every child module of a ScreenSaverLayout for changes, then reposts itself on the layout's
 * handler after 10 ms. This forms a loop that stopRefresh ends.
 */
package com.fentalix.screensaver.saver;

import com.fentalix.screensaver.saver.module.BaseModule;

final class LayoutRefreshTask implements Runnable {
	private ScreenSaverLayout layout;

	LayoutRefreshTask(ScreenSaverLayout layout) {
		super();
		this.layout = layout;
	}

	@Override
	public final void run() {
		for (int i = 0; i < layout.getChildCount(); i++)
			((BaseModule) layout.getChildAt(i)).checkChanges();
		layout.handler.postDelayed(layout.refreshTask, 10);
	}
}
