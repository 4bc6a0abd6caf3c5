/*
 * Manages one zero-sized system window added to and removed from the WindowManager. attach must
 * run first to store the view, manager and parameters. show and hide then toggle the window, and
 * the attached flag keeps repeated calls from adding or removing it twice.
 */
package com.fentalix.screensaver.saver;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.View;
import android.view.WindowManager;

public final class OverlayWindow {
	private View view;
	private WindowManager.LayoutParams layoutParams;
	private WindowManager windowManager;
	private boolean attached = false;

	public final void show() {
		if (!attached) {
			windowManager.addView(view, layoutParams);
			attached = true;
		}
	}

	public final void attach(View view) {
		this.view = view;

		WindowManager windowManager = (WindowManager) view.getContext()
				.getSystemService(Context.WINDOW_SERVICE);
		WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
		layoutParams.width = 0;
		layoutParams.height = 0;
		layoutParams.format = PixelFormat.RGBA_8888;
		// A system-error window type is placed above the keyguard and most application windows.
		layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
		layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
				| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
				| WindowManager.LayoutParams.FLAG_FULLSCREEN;

		this.windowManager = windowManager;
		this.layoutParams = layoutParams;

	}

	public final void hide() {
		if (windowManager != null && attached)
			windowManager.removeView(view);
		attached = false;
	}

	public final void release() {

		view = null;

		windowManager = null;
	}
}
