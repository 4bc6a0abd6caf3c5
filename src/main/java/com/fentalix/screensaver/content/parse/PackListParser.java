/*
 * Turns the server's pack-list XML into PictureItems for browsing. The attributes of each pack
 * element fill one item, which is tagged with the caller's packSource. An item is marked
 * downloaded when its folder under compressDir already holds at least three entries. isInsideDir
 * guards that folder lookup, so a pack id that resolves outside compressDir is skipped.
 */
package com.fentalix.screensaver.content.parse;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Xml;

import com.fentalix.screensaver.ErrorReporter;
import com.fentalix.screensaver.StoragePaths;
import com.fentalix.screensaver.content.data.PictureItem;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 处理包列表xml更新文件的解析。得到预览的包的列表。
 * */
public class PackListParser {

	public PackListParser() {

	}

	/**
	 * Returns the items collected so far on parser or IO errors. A non-numeric pointspay or bgType
	 * throws NumberFormatException to the caller.
	 */
	public static List parsePacks(InputStream packsXmlFile,String packSource) {
		XmlPullParser parser = Xml.newPullParser();
		PictureItem item = null;

		// 在整个解析过程中，会回调很多次。不是一直对一个包操作，因此不同的事件里面要使用不同的包对象。
		List<PictureItem> packList = null;

		try {
			parser.setInput(packsXmlFile, "utf-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					packList = new ArrayList<PictureItem>();
					break;
				case XmlPullParser.START_TAG:
					if ("pack".equals(parser.getName())) {
						String defaultNameSpace = parser.getNamespace();
						item = new PictureItem();
						item.setAuthor(parser.getAttributeValue(
								defaultNameSpace, "userName"));
						item.setSmallImage(parser.getAttributeValue(
								defaultNameSpace, "samallimgpath"));
						// 以key作为文件夹名保存包裹中的东西。
						String packKey = parser.getAttributeValue(
								defaultNameSpace, "id");
						item.setKey(packKey);
						item.setName(parser.getAttributeValue(defaultNameSpace,
								"name"));
						item.setVersion(parser.getAttributeValue(
								defaultNameSpace, "version"));
						item.setModifiedTime(parser.getAttributeValue(
								defaultNameSpace, "updatetime"));
						item.setBigImage(parser.getAttributeValue(
								defaultNameSpace, "imgspath"));
						item.setZipPath(parser.getAttributeValue(
								defaultNameSpace, "zippath"));

						// The pack source goes into the id field, while the pack id becomes the
						// key.
						item.setId(packSource);

						item.setSize(parser.getAttributeValue(
								defaultNameSpace, "zipsize"));
						item.setPrice(Integer.parseInt(parser
								.getAttributeValue(defaultNameSpace,
										"pointspay")));
						item.setBgStyle(Integer.parseInt(parser
								.getAttributeValue(defaultNameSpace, "bgType")));
						String str = parser.getAttributeValue(
								defaultNameSpace, "zipName");
						// Strips a trailing .zip, e.g. "spring.zip" becomes "spring". The result
						// serves as both title and cachePath, and DownloadThread later treats
						// cachePath as the work's key.
						if(str.endsWith(".zip")){
							str = str.substring(0,str.lastIndexOf("."));
						}
						item.setTitle(str);
						item.setCachePath(str);
						StoragePaths path = new StoragePaths();
						String existPath = path.compressDir()+packKey+"/";
						// break leaves the switch before packList.add, so a key such as "../x",
						// whose folder resolves outside compressDir, drops the item.
						if (!isInsideDir(path.compressDir(), existPath)) {
							break;
						}
						File f = new File(existPath);
						if(f.exists()&&f.list()!=null){
							//同一包中文件,至少有3个。
							if(f.list().length>=3){
								item.setDownloaded(true);
							}else{
								item.setDownloaded(false);
							}
						}else{
							item.setDownloaded(false);
						}
						
						packList.add(item);
					}
					break;
				}
				eventType = parser.next();
			}
			return packList;
		} catch (XmlPullParserException e) {
			ErrorReporter.report("", "\u5728\u521a\u5f00\u59cb\u8bfb\u53d6\u7f51\u7edc\u7aef\u7684xml\u6587\u4ef6\u9519\u8bef\uff0c\u53ef\u80fd\u683c\u5f0f\u9519\u8bef\uff01");
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return packList;
	}

	private static boolean isInsideDir(String baseDir, String path) {
		try {
			String base = new File(baseDir).getCanonicalPath();
			// The trailing separator stops a sibling such as /data/packs2 from passing as inside
			// /data/packs. It also rejects an empty key, whose path canonicalises to the base
			// itself.
			if (!base.endsWith(File.separator)) {
				base = base + File.separator;
			}
			String target = new File(path).getCanonicalPath();
			return target.startsWith(base);
		} catch (IOException e) {
			// A path that cannot be canonicalised counts as outside, so its pack is skipped.
			return false;
		}
	}

	public PackListParser(Context context){
		
		Intent mAlarmIntent = new Intent("define_weather_updatetime_action_on"); 
		PendingIntent mSyncService = PendingIntent.getBroadcast(context, 0,mAlarmIntent , 	0);
		AlarmManager mAlarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);  
	}
}
