/*
 * Callback receiving the string a Key reports when tapped or long-pressed.
 */
package com.fentalix.screensaver.common;

public interface KeyListener {
	public void onKeyPressed(String key);
}
