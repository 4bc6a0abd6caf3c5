/*
 * Signals that the user passed the lock, for example by drawing a matching pattern.
 */
package com.fentalix.screensaver.saver;

public interface UnlockCallback {
	void onDeciphering();
}
