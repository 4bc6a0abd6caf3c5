package com.fentalix.ad.wrapper;

import android.util.Xml;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;

/*
 * Stand-in for the offer-wall points SDK that the app is built against (it cannot be had here).
 */
public final class AdConfigParser {
	private AdConfigParser() {
	}

	/** The configuration in the given XML text, or null when there is none. */
	public static AdConfig parse(String xml) {
		if (xml == null) {
			return null;
		}
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(xml));
			for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
				if (type == XmlPullParser.START_TAG) {
					AdConfig config = new AdConfig();
					for (int i = 0; i < parser.getAttributeCount(); i++) {
						config.values.put(parser.getAttributeName(i), parser.getAttributeValue(i));
					}
					return config;
				}
			}
		} catch (Exception e) {
			AdLogger.warn(new AdConfigParser(), String.valueOf(e));
		}
		return null;
	}

	public static AdConfig parseStandby(String xml) {
		return parse(xml);
	}
}
