/*
 * Blend module variant that composites its frame image with PorterDuff DST_OVER.
 */
package com.fentalix.screensaver.saver.blend;

import android.content.Context;
import android.graphics.PorterDuff;

public class DstOverModule extends BlendModule {
	public DstOverModule(Context context) {
		super(context);
		this.setMode(PorterDuff.Mode.DST_OVER);
	}
}
