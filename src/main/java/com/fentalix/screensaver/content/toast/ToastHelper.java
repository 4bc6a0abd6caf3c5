/*
 * Shows short toasts through one reused Toast. Later calls change its text instead of making a new
 * toast, so messages replace each other rather than queueing.
 */
package com.fentalix.screensaver.content.toast;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

public final class ToastHelper {
	/**
	 * new Handler() binds to the constructing thread's Looper, so build this on a thread that has
	 * one.
	 */
	private Handler handler = new Handler();
	private Runnable hideTask = new ToastCanceler(this);

	Toast toast;

	public final void show(Context ctx, String text) {
		handler.removeCallbacks(hideTask);
		if (toast != null) {
			toast.setText(text);
		} else {
			toast = Toast.makeText(ctx, text, Toast.LENGTH_SHORT);
		}
		toast.show();
	}
}
