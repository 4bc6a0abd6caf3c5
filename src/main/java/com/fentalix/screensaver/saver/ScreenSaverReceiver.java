/*
 * Starts and stops the shared SaverScheduler from broadcasts. A saver launch starts it. App start,
 * user unlock and boot restart it when screen_switcher is on. A settings refresh for
 * screen_switcher restarts or stops it to match the switch.
 */
package com.fentalix.screensaver.saver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fentalix.screensaver.saver.lock.SaverScheduler;
import com.fentalix.screensaver.tools.SettingsHelper;

public class ScreenSaverReceiver extends BroadcastReceiver
{

	@Override
	public void onReceive(Context context, Intent intent)
	{
		if (intent.getAction().equals("action_screensaver_launch"))
		{
			// The singleton is always given the application context, never the receiver's
			// short-lived one.
			SaverScheduler.getInstance(context.getApplicationContext()).start();
		} 
		else if (intent.getAction().equals("action_application_launch") 
				|| intent.getAction().equals(Intent.ACTION_USER_PRESENT) 
				|| intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED))
		{
			if (SettingsHelper.getInstance(context.getApplicationContext()).getBooleanSetting("screen_switcher"))
			{
				// Stopping first means each restart begins from a stopped scheduler, whatever its
				// previous state.
				SaverScheduler.getInstance(context.getApplicationContext()).stop();
				SaverScheduler.getInstance(context.getApplicationContext()).start();
			}
		}
		else if(intent.getAction().equals("action_settings_refresh"))
		{
			String key = intent.getStringExtra("key_settings_refresh");
			
			if("screen_switcher".equals(key))
			{
				if (SettingsHelper.getInstance(context.getApplicationContext()).getBooleanSetting("screen_switcher"))
				{
					SaverScheduler.getInstance(context.getApplicationContext()).stop();
					SaverScheduler.getInstance(context.getApplicationContext()).start();
				}
				else
				{
					SaverScheduler.getInstance(context.getApplicationContext()).stop();
				}
			}
		}
	}

}
