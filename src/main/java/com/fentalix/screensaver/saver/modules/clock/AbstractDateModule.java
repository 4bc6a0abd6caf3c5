/*
 * Base for text modules that show part of the date. It registers the DATE display state and fills
 * the text once at construction. It then refills the text on each value change through the
 * subclass's updateLayout.
 */
package com.fentalix.screensaver.saver.modules.clock;

import android.content.Context;

import com.fentalix.screensaver.saver.module.text.TextModule;
import com.fentalix.screensaver.saver.infor.InfoListener;
import com.fentalix.screensaver.saver.infor.InfoType;

/**
 * 日期模块
 */
public abstract class AbstractDateModule extends TextModule implements InfoListener {
	
	/**
	 * updateLayout is called here, before the subclass constructor body runs, so implementations
	 * must not rely on fields the subclass sets itself.
	 */
	public AbstractDateModule(Context context) {
		super(context);
		
		setDisplayState(InfoType.DATE);
		
		//更新布局
	    updateLayout();
	}	
	
	/**
	 * 更新TextView
	 */
	public abstract void updateLayout();
	
	@Override
	public final void release() {
		
	}

	@Override
	public final void onStatusChanged() {
		
	}

	@Override
	public final void onValueChanged() {
		updateLayout();
	}
}
