/*
 * Saver variant whose beforeLaunch always agrees to run and sets AppInfo.version to 1. It adds a
 * slide gesture that pulls the shortcut view, which holds a music layout, out from a blank view.
 * Unlike ScreenSaverActivity it has no lock check.
 */
package com.fentalix.screensaver.saver;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.fentalix.gesture.slide.SlideController;
import com.fentalix.screensaver.ResourceHelper;
import com.fentalix.screensaver.AppInfo;
import com.fentalix.screensaver.saver.lock.LayoutLoader;
import com.fentalix.screensaver.saver.lock.LockController;
import com.fentalix.screensaver.tools.music.MusicLayout;

import java.io.InputStream;

/**
 * Variant that reads rects.xml and modules.xml from the app's own assets instead of through
 * FileStreamIndex.
 */
public class MakeActivity extends BaseScreenActivity
{

	private SlideController slider;

	@Override
	public boolean beforeLaunch()
	{
		AppInfo.version = 1;
		return true;

	}

	@Override
	public boolean loadModules(ScreenSaverLayout layoutSaver)
	{
		// Any exception from opening or parsing either file is swallowed and true is still
		// returned, so the activity stays open with whatever was loaded.
		try
		{
			InputStream layoutStream = getResources().getAssets().open("rects.xml");
			if (layoutStream != null)
			{
				LockController.parseLayout(layoutStream, layoutSaver);
			}
			InputStream moduleStream = getResources().getAssets().open("modules.xml");
			if (moduleStream != null)
			{
				new LayoutLoader().load(moduleStream, layoutSaver, this, null);
			}
			
		} catch (Exception e)
		{
		}
		
		return true;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		int shortcutLayout = ResourceHelper.getViewId(this, "screen_saver_layout_shortcut");
		View shortcutView = getMainLayout().findViewById(shortcutLayout);
		
		slider = new SlideController();
		int nullId = ResourceHelper.getViewId(this, "screen_saver_layout_null_view");
		View nullView = getMainLayout().findViewById(nullId);
		slider.bind(nullView, shortcutView);
		slider.prepare();
		slider.duration = 300;
		
		new MusicLayout(shortcutView, this);
		
		setContentView(getMainLayout());
		
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Touches reach the activity only when no view consumed them, for example a down outside
		// every hit area of the ScreenSaverLayout, and they drive the slider.
		slider.handleTouch(event);
		return super.onTouchEvent(event);
	}

}
