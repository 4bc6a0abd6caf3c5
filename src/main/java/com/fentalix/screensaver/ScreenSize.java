/*
 * Mutable static screen dimensions in pixels, defaulting to 480 by 800.
 */
package com.fentalix.screensaver;

public final class ScreenSize {
	//当前的宽度
	public static int width = 480;
	//当前的高度
	public static int height = 800;
}
