/*
 * Text module with an empty folder, so setFolder loads no custom font for it.
 */
package com.fentalix.screensaver.saver.module.text;

import android.content.Context;

/**
 * 显示的是纯文本的控件
 * 
 */
public class PlainTextModule extends TextModule {

	public PlainTextModule(Context context) {
		super(context);
		setFolder("");
	}

}
