/*
 * Concrete image clock that supplies the "clock" asset folder and its layout to the image-clock
 * base class.
 */
package com.fentalix.screensaver.saver.modules.clock;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.fentalix.screensaver.ResourceHelper;

/**
 * 图形时钟
 *
 */
public class ImageClockModule extends AbstractImageClockModule {

    public ImageClockModule(Context context) {
        super(context);
    }

	/**
	 * setFolder must happen here, not in the constructor body, because the base constructor loads
	 * dot.png from the folder right after this returns.
	 */
	@Override
	protected final View createClockView() {
        setFolder("clock");
        
        View clockView = LayoutInflater.from(getContext()).inflate(ResourceHelper.getLayoutId(getContext(), "layout_module_time_clock"), null);
        addView(clockView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        
		return clockView;
	}
}
