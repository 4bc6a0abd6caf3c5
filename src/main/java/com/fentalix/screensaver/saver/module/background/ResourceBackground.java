/*
 * Image background module whose only difference from its parent is that it reads its images from
 * the "bg" folder.
 */
package com.fentalix.screensaver.saver.module.background;

import android.content.Context;

import com.fentalix.screensaver.saver.module.ImageModule;

public class ResourceBackground extends ImageModule {

	/**
	 * 加载图片资源。
	 */
	public ResourceBackground(Context context) {
		super(context);
		setFolder("bg");
	}

}
