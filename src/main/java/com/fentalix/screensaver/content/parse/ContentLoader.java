/*
 * Reads category lists from XML and saves a remote file to local storage. parseDataList turns each
 * data element into a CategoryInfo with its id and name attributes. download streams a URL into
 * savePath plus fileName through SettingsHelper. The two methods share no state, and the Context
 * field is only stored.
 */
package com.fentalix.screensaver.content.parse;

import android.content.Context;
import android.util.Xml;

import com.fentalix.screensaver.content.data.CategoryInfo;
import com.fentalix.screensaver.tools.SettingsHelper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 加载内容。 主要如更新xml文件的下载、加载等。
 * */
public class ContentLoader {

	public ContentLoader() {

	}
	private Context context;
	public ContentLoader(Context context) {
		this.context = context;
	}

	/**
	 * Returns the categories read so far if parsing fails partway, or null if it fails before the
	 * first event. A non-numeric id attribute throws NumberFormatException to the caller.
	 */
	public static List parseDataList(InputStream in) {
		// 创建当前的xml解析器
		XmlPullParser parser = Xml.newPullParser();
		// 当前读取的分类
		CategoryInfo category = null;
		// 读到的分类的集合
		List<CategoryInfo> categories = null;
		try {
			parser.setInput(in, "utf-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					// The list is created on the START_DOCUMENT event, which getEventType reports
					// first after setInput.
					categories = new ArrayList<CategoryInfo>();
					break;
				case XmlPullParser.START_TAG:
					if ("data".equals(parser.getName())) {
						// 默认的命名空间
						String defaultNameSpace = parser.getNamespace();
						category = new CategoryInfo();
						category.setId(Integer.valueOf(parser
								.getAttributeValue(defaultNameSpace, "id"))
								.intValue());
						category.setTitle(parser.getAttributeValue(
								defaultNameSpace, "name"));
						categories.add(category);
					}
					break;
				}
				eventType = parser.next();
			}

			// 解析完成后关闭流。
			in.close();
		} catch (XmlPullParserException e) {
			e.printStackTrace();

		} catch (IOException e) {
			e.printStackTrace();
		}
		return categories;
	}

	// 更新相关内容
	// 将更新文件保存在本地
	public boolean download(String path, String savePath, String fileName) {
		InputStream inputStream = null;
		// 更新文件的路径(包含路径名、文件名和文件的后缀)
		String saveFile = savePath + fileName;
		try {
			URL url = new URL(path);
			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			con.setRequestProperty("User-Agent", "PacificHttpClient");
			// Ten-second connect and read timeouts limit how long a stalled network can block the
			// caller.
			con.setConnectTimeout(10000);
			con.setReadTimeout(10000);
			inputStream = con.getInputStream();
			// A false from writeStreamToFile is returned as is, without the cleanup below.
			return SettingsHelper.writeStreamToFile(inputStream,
					savePath, saveFile);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			// 网络异常时按下载失败处理
		}
		// 下载出错时删除残留的文件。
		if (new File(saveFile).exists()) {
			new File(saveFile).delete();
		}

		return false;
	}

}
