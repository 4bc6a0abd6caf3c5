/*
 * Pulls the description text out of a description XML stream. It walks every event and keeps the
 * text of the dasi element, returning null when there is none or parsing fails before one is
 * reached.
 */
package com.fentalix.screensaver.content.parse;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 处理作品描述列表. 
 * */
public final class DescriptionParser {
	public static String parseDescription(InputStream xmlFile){
		XmlPullParser parser = Xml.newPullParser();
		String description = null;
		
		try {
			parser.setInput(xmlFile, "utf-8");
			int eventType =  parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					if ("dasi".equals(parser.getName()) ) {
						// nextText leaves the parser on the end tag; if several dasi elements
						// exist, the last one wins.
						description = parser.nextText();
					}
					
					break;
				}
				eventType = parser.next();
			}
			
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return description;
	}
}
