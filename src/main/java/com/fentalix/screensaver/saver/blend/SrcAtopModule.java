/*
 * Blend module variant that composites its frame image with PorterDuff SRC_ATOP.
 */
package com.fentalix.screensaver.saver.blend;

import android.content.Context;
import android.graphics.PorterDuff;

public class SrcAtopModule extends BlendModule {
	public SrcAtopModule(Context context) {
		super(context);
		this.setMode(PorterDuff.Mode.SRC_ATOP);
	}
}
