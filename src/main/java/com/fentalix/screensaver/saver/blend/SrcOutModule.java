/*
 * Blend module variant that composites its frame image with PorterDuff SRC_OUT.
 */
package com.fentalix.screensaver.saver.blend;

import android.content.Context;
import android.graphics.PorterDuff;

public class SrcOutModule extends BlendModule {
	public SrcOutModule(Context context) {
		super(context);
		this.setMode(PorterDuff.Mode.SRC_OUT);
	}
}
