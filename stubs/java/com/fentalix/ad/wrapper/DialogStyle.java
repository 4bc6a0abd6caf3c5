package com.fentalix.ad.wrapper;

/*
 * Stand-in for the offer-wall points SDK that the app is built against (it cannot be had here).
 */
public final class DialogStyle {
	public static int messageColor;
	public static int dialogBackground;
	public static int titleColor;
	public static int titleBackground;
	public static int buttonBackground;
	public static int buttonTextColor;

	private DialogStyle() {
	}
}
