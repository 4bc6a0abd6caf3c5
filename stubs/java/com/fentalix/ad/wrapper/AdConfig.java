package com.fentalix.ad.wrapper;

import java.util.HashMap;
import java.util.Map;

/*
 * Stand-in for the offer-wall points SDK that the app is built against (it cannot be had here).
 */
public final class AdConfig {
	/** The attributes of the configuration's root element. */
	final Map<String, String> values = new HashMap<String, String>();
}
