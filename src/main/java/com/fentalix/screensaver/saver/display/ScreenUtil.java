/*
 * Converts pixel values between a fixed 480x854 design size and the current ScreenSize dimensions,
 * reads the default display's size, and starts the ScreenMetrics launcher activity whose package
 * equals the set_launcher setting. The conversions use integer arithmetic and truncate, and they
 * divide by ScreenSize.width, ScreenSize.height or the design size, so ScreenSize must be filled
 * with nonzero values before any call.
 */
package com.fentalix.screensaver.saver.display;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.Display;
import android.view.WindowManager;

import com.fentalix.screensaver.ScreenSize;
import com.fentalix.screensaver.lists.mian.ScreenMetrics;
import com.fentalix.screensaver.tools.SettingsHelper;

import java.util.List;

public final class ScreenUtil
{
	
	//设计的尺寸  480*854
	public static int designWidth = 480;
	public static int designHeight = 854;
	
	/**
	 * Maps a screen x onto the design width: with ScreenSize.width 1080, x 540 gives 480*540/1080
	 * = 240.
	 */
	public static int scaleWidth( int x )
	{
		return designWidth * x / ScreenSize.width ;
	}
	
	public static int scaleHeight( int y )
	{
		return designHeight * y / ScreenSize.height ;
	}
	
	/**
	 * Works the other way, turning a design x into a screen x: 240 on a 1080-wide screen gives
	 * 1080*240/480 = 540.
	 */
	public static int toDesignWidth( int x )
	{
		return ScreenSize.width * x / designWidth ;
	}
	

	
	public static int toDesignHeight( int y )
	{
		return ScreenSize.height * y / designHeight ;
	}
	
	public static int getScreenHeight( Context context )
	{
	    WindowManager  wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        return display.getHeight();
	}
	
    public static int getScreenWidth( Context context )
    {
        WindowManager  wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        Display display   = wm.getDefaultDisplay();
        return  display.getWidth();
    }
    
    public static void startLauncher(Context context)
	{
		SettingsHelper helper = SettingsHelper.getInstance(context);
		
		String packageName = helper.getStringSetting("set_launcher");
		List<ResolveInfo> launchers = ScreenMetrics.getLauncherActivities( context);
		String name = "";
		
		// The first match wins, and a null setting never matches, so the fallback below runs.
		for (int i = 0; i < launchers.size(); i++) {
			ResolveInfo info = launchers.get(i);
			ActivityInfo activityInfo = info.activityInfo;
			if (activityInfo.applicationInfo.packageName.equals(packageName)) {
				name = activityInfo.name;
				break;
			}
		}
		//未找到设置的桌面时使用第一个
		if( "".equals( name ) ){
			ActivityInfo activityInfo =launchers.get(0).activityInfo;
			packageName = activityInfo.applicationInfo.packageName;
			name = activityInfo.name;
		}
		
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		// The fallback reassigns packageName as well as name, so package and class always come
		// from the same entry. The list must hold at least one entry for that fallback.
		intent.setComponent(new ComponentName(packageName, name));
		context.startActivity(intent);
	}
}
