package com.fentalix.ad.wrapper;

/*
 * Stand-in for the offer-wall points SDK that the app is built against (it cannot be had here).
 */
public class AdManager {
	public AdManager() {
	}
}
