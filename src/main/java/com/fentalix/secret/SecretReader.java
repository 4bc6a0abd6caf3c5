/*
 * Pulls the key attribute from the first secret element of an XML stream. It returns null when
 * there is no such element or parsing fails. The finally block closes the stream on every path, so
 * the caller must not reuse it.
 */
package com.fentalix.secret;

import android.util.Xml;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

/**
 * 读取主题包 secret.xml 中的密钥：&lt;secret key="..."/&gt;
 */
public final class SecretReader {

	private SecretReader() {
	}

	/**
	 * @return 密钥，文件不可读或没有 secret 标签时为 null
	 */
	public static String readKey(InputStream in) {
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "utf-8");
			for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
				if (type == XmlPullParser.START_TAG && "secret".equals(parser.getName())) {
					// An element without a key attribute also gives null. The stream is still
					// closed before the method returns.
					return parser.getAttributeValue(null, "key");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				in.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}
}
