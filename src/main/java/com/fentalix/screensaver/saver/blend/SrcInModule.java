/*
 * Blend module variant that composites its frame image with PorterDuff SRC_IN.
 */
package com.fentalix.screensaver.saver.blend;

import android.content.Context;
import android.graphics.PorterDuff;

public class SrcInModule extends BlendModule {
	public SrcInModule(Context context) {
		super(context);
		this.setMode(PorterDuff.Mode.SRC_IN);
	}
}
