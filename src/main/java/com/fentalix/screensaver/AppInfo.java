package com.fentalix.screensaver;

/**
 * Process-wide values in static fields. appName stays null until something assigns it.
 */
public final class AppInfo {
	public static String appName;
	public static int version = 1;
}
