/*
 * Blend module variant that composites its frame image with PorterDuff DST_OUT.
 */
package com.fentalix.screensaver.saver.blend;

import android.content.Context;
import android.graphics.PorterDuff;

public class DstOutModule extends BlendModule {
	public DstOutModule(Context context) {
		super(context);
		this.setMode(PorterDuff.Mode.DST_OUT);
	}
}
