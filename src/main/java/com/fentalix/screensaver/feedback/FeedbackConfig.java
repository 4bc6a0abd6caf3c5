/*
 * Holds a screen rectangle with an index and a label, scaled to the device by ScreenUtil, and
 * tests points against it. Separately, the static loadFeedbacks builds FeedbackQuestion objects
 * from the feedbacks XML resource.
 */
package com.fentalix.screensaver.feedback;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.fentalix.screensaver.ResourceHelper;
import com.fentalix.screensaver.saver.display.ScreenUtil;

import java.util.ArrayList;

//这里读取feedbacks.xml文件中的配置
public class FeedbackConfig {
	private int index;
	private int left, top, right, bottom;
	private String label;
	public FeedbackConfig(int left, int top, int right, int bottom, int index, String label) {
		this.left = ScreenUtil.scaleWidth(left);
		this.top = ScreenUtil.scaleHeight(top);
		this.right = ScreenUtil.scaleWidth(right);
		this.bottom = ScreenUtil.scaleHeight(bottom);
		this.index = index;
		this.label = label;
	}
	
	public FeedbackConfig() { }
	
	public static void loadFeedbacks(Context context, ArrayList feedbacks) {
		XmlResourceParser parser = context.getResources()
				.getXml(ResourceHelper.getXmlId(context, "feedbacks"));
		int eventType;
		FeedbackQuestion question = null;
		try {
			// A radio start tag opens a question from its question and id attributes, and each
			// option's text is appended to it. The radio end tag then adds the question to
			// feedbacks.
			while ((eventType = parser.getEventType()) != XmlResourceParser.END_DOCUMENT) {
				if (eventType == XmlResourceParser.START_TAG) {
					String tag = parser.getName();
					if ("radio".equals(tag)) {
						question = new FeedbackQuestion();
						question.setTitle(parser.getAttributeValue(null, "question"));
						question.setId(parser.getAttributeValue(null, "id"));
					} else if ("option".equals(tag)) {
						// nextText leaves the parser on the option end tag, which the next() call
						// below moves past.
						question.addOption(parser.nextText());
					}
				} else if (eventType == XmlResourceParser.END_TAG) {
					String tag = parser.getName();
					if ("radio".equals(tag)) {
						feedbacks.add(question);
					}
				}
				parser.next();//读取下一行
			}
		} catch (Exception e) { }
		parser.close();
	}
	
	public int getIndex() {
		return index;
	}
	
	//表示x、y值有没有在这个区域内
	public boolean contains(int x, int y) {
		// Edges are excluded: with left 10 and right 20, an x of 10 or 20 fails and 15 passes.
		if ((x > left) && (x < right) && (y > top) && (y < bottom)) {
			return true;
		}
		return false;
	}
	
	public String getLabel() {
		return label;
	}
}
