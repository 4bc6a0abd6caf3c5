/*
 * Blend module variant that composites its frame image with PorterDuff DST_ATOP.
 */
package com.fentalix.screensaver.saver.blend;

import android.content.Context;
import android.graphics.PorterDuff;

public class DstAtopModule extends BlendModule {
	public DstAtopModule(Context context) {
		super(context);
		this.setMode(PorterDuff.Mode.DST_ATOP);
	}
}
