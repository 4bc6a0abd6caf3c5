/*
 * Callbacks from the pattern view: one when a stroke starts, and one with the visited cell digits
 * when it ends.
 */
package com.fentalix.screensaver.saver.password;

/**
 * 图案绘制的回调；图案以经过的格子序号（0-8）组成的字符串给出
 */
public interface PasswordListener {
	void onPatternStart();

	void onPatternDetected(String password);
}
