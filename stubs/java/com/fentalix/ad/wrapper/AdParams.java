package com.fentalix.ad.wrapper;

/*
 * Stand-in for the offer-wall points SDK that the app is built against (it cannot be had here).
 */
public final class AdParams {
	public static String appId = "";
	public static String marketId = "";
	public static String mobileId = "";
	public static String version = "";

	private AdParams() {
	}
}
