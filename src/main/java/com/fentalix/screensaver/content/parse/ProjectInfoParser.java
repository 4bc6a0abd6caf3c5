/*
 * Fills an existing ItemInfo from a work's project XML, one start tag at a time. Tags named sub
 * are skipped, and each recognised tag copies one attribute into the item. Missing price, version
 * and download count get defaults. Any exception, including a non-numeric number, stops parsing
 * and leaves the fields set so far.
 */
package com.fentalix.screensaver.content.parse;

import android.util.Xml;

import com.fentalix.screensaver.content.data.ItemInfo;

import java.io.InputStream;
import java.util.Random;

import org.xmlpull.v1.XmlPullParser;

public final class ProjectInfoParser {
	/**
	 * The item is changed in place and nothing is returned, so callers read the result from the
	 * item they passed in.
	 */
	public static void parseProjectInfo(InputStream is, ItemInfo item){
		XmlPullParser parser = Xml.newPullParser();
		try {
			
			parser.setInput(is, "UTF-8");
			int eventType = parser.getEventType();
			while(eventType != XmlPullParser.END_DOCUMENT){
				switch (eventType) {
				case XmlPullParser.START_TAG:
					if(!"sub".equals(parser.getName())){							
						if ("prjocet".equals(parser.getName())) {
							String title = parser.getAttributeValue(parser.getNamespace(), "icon_title");
							item.setName(title);
						}else if("secretword".equals(parser.getName())) {
							String wkey = parser.getAttributeValue(parser.getNamespace(), "key");
							// The secretword key goes into cachePath, the field that
							// DownloadThread decrypts when it contains an underscore.
							item.setCachePath(wkey);
						}else if("author".equals(parser.getName())) {
							String author = parser
									.getAttributeValue(parser.getNamespace(),
											"authorname");
							item.setAuthor(author);
						}else if("integral".equals(parser.getName())) {
							String price = parser.getAttributeValue(parser.getNamespace(), "paypoint");
							if(price==null){
								// A missing paypoint defaults to a price of 2.
								item.setPrice(2);
							}else{
								item.setPrice(Integer.valueOf(price).intValue());
							}
						}
						else if("version".equals(parser.getName())){
							String v = parser.getAttributeValue(parser.getNamespace(), "workversion");
							if(v==null){
								v = "1.0";
							}
							item.setVersion(v);
						}
						else if("capacity".equals(parser.getName())){
							String size = parser.getAttributeValue(parser.getNamespace(), "worksize");
							item.setSize(size);
						}
						else if("lasttime".equals(parser.getName())){
							String modified = parser.getAttributeValue(parser.getNamespace(), "modification");
							item.setModifiedTime(modified);
						}else if("download".equals(parser.getName())){
							String downloads = parser.getAttributeValue(parser.getNamespace(), "time");
							if(downloads==null){
								// A missing time attribute gives a random count from 0 to 999.
								item.setDownloadCount(new Random().nextInt(1000));//没有下载次数时使用随机值
							}else{
								item.setDownloadCount(Integer.valueOf(downloads).intValue());
							}	
						}else if("websitetype".equals(parser.getName())){
							String resourceType = parser.getAttributeValue(parser.getNamespace(), "resourcetype");
							// The resource type string is stored as the item's id.
							item.setId(resourceType);
						}else if("bgstyle".equals(parser.getName())){
							String bgStyle = parser.getAttributeValue(parser.getNamespace(), "stylechange");
							// A missing or non-numeric stylechange throws, and the catch below
							// swallows it, which ends the parse.
							item.setBgStyle(Integer.parseInt(bgStyle));
						}
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				case XmlPullParser.END_DOCUMENT:
					break;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
