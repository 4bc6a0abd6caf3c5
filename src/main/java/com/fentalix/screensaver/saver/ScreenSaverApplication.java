/*
 * Watches screen on and off for the whole app. Screen off cancels the repeating alarm and, if
 * screen_switcher is on and no call is active, broadcasts action_screensaver_launch and starts
 * ScreenSaverActivity with tag 0. Screen on restarts the alarm. onCreate sets alarmManager and
 * alarmIntent before its own keepActive call.
 */
package com.fentalix.screensaver.saver;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.telephony.TelephonyManager;

import com.fentalix.core.AppInitializer;
import com.fentalix.screensaver.tools.SettingsHelper;

public class ScreenSaverApplication extends Application
{

	private AlarmManager alarmManager;

	/**
	 * Screen on and off broadcasts reach only receivers registered at runtime, so this one is
	 * registered in onCreate.
	 */
	private BroadcastReceiver screenReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF))
			{
				cancelActive();

				if (SettingsHelper.getInstance(context).getBooleanSetting(
						"screen_switcher"))
				{
					if (telephonyManager == null)
					{
						telephonyManager = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
					}
					// only launch while no call is active
					if (telephonyManager.getCallState() == TelephonyManager.CALL_STATE_IDLE)
					{
						Intent resultIntent = new Intent(
								"action_screensaver_launch");
						sendBroadcast(resultIntent);

						Intent launchIntent = new Intent();
						launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						launchIntent.setClass(ScreenSaverApplication.this, ScreenSaverActivity.class);
						launchIntent.putExtra("screen.saver.tag", 0);
						startActivity(launchIntent);
					}
				}

			} else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON))
			{
				keepActive();
			}

		}

	};

	private PendingIntent alarmIntent;

	TelephonyManager telephonyManager;

	public void cancelActive()
	{
		alarmManager.cancel(alarmIntent);
	}

	public void keepActive()
	{
		long firstTime = SystemClock.elapsedRealtime();
		// Fires first right away, then every 3000 ms on the elapsed-time clock, waking the device.
		// Reusing the same PendingIntent replaces any earlier schedule.
		alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
				firstTime, 3000, alarmIntent);
	}

	@Override
	public void onCreate()
	{
		super.onCreate();

		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_SCREEN_ON);
		registerReceiver(screenReceiver, filter);

		Intent buildIntent = new Intent("action_application_launch");
		sendBroadcast(buildIntent);

		AppInitializer.getInstance(this).init(this);

		alarmManager = (AlarmManager)this.getSystemService(ALARM_SERVICE);

		Intent intent = new Intent();
		intent.setAction("action_systerm_alarm");
		// cancelActive and keepActive both act on this one PendingIntent, built with request code
		// 0 and no flags.
		alarmIntent = PendingIntent.getBroadcast(this, 0, intent, 0);

		keepActive();

	}

	@Override
	public void onTerminate()
	{
		super.onTerminate();

		unregisterReceiver(screenReceiver);
	}

}
