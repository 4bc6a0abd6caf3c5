/*
 * Chooses which background description to load: "bg/bgs.xml" when that asset can be opened,
 * otherwise "bg/bg.xml".
 */
package com.fentalix.screensaver.saver.module.background;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import com.fentalix.screensaver.saver.module.ModuleLoader;

public class XmlBackground extends ModuleLoader {

	public XmlBackground(Context context) {
		super(context);
		// The stream only tests whether the file exists, so it is closed at once and only the path
		// is kept.
		InputStream preferred = openStream("bg/bgs.xml");
		if (preferred == null) {
			setPath("bg/bg.xml");
		} else {
			setPath("bg/bgs.xml");
			try {
				preferred.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
