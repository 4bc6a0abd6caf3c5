/*
 * Blend module variant that explicitly sets PorterDuff DST_IN for its frame image.
 */
package com.fentalix.screensaver.saver.blend;

import android.content.Context;
import android.graphics.PorterDuff;

public class DstInModule extends BlendModule {
	public DstInModule(Context context) {
		super(context);
		this.setMode(PorterDuff.Mode.DST_IN);
	}
}
