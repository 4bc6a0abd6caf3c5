package com.fentalix.screensaver.saver.module.background;

import android.content.Context;

import com.fentalix.screensaver.saver.module.ModuleLoader;

public class XmlBackground extends ModuleLoader {

	public XmlBackground(Context context) {
		super(context);
		// Prefers bg/bgs.xml and falls back to bg/bg.xml when it opens to null.
		if (openStream("bg/bgs.xml") == null) {
			setPath("bg/bg.xml");
		} else {
			setPath("bg/bgs.xml");
		}
	}
}
