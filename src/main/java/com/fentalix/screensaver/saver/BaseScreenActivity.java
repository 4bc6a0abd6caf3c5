/*
 * Base activity for a full-screen saver. onCreate asks the subclass through beforeLaunch whether
 * to run, and on false it finishes with mainLayout still null. Otherwise it inflates the layout,
 * has loadModules fill the ScreenSaverLayout, and registers each module with an InformationCenter
 * so modules receive state updates. A touch on a shortcut comes back through operate, which opens
 * an app and closes the saver.
 */
package com.fentalix.screensaver.saver;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.fentalix.screensaver.ResourceHelper;
import com.fentalix.screensaver.content.util.SoundPlayer;
import com.fentalix.screensaver.saver.display.Operator;
import com.fentalix.screensaver.saver.display.ScreenUtil;
import com.fentalix.screensaver.saver.infor.InformationCenter;
import com.fentalix.screensaver.saver.module.BaseModule;
import com.fentalix.screensaver.saver.module.ModuleLoader;
import com.fentalix.screensaver.tools.SettingsHelper;

import java.lang.reflect.Method;

public abstract class BaseScreenActivity extends Activity implements
		Operator
{

	private ViewGroup mainLayout;
	private ScreenSaverLayout screenSaverLayout;
	private InformationCenter informationCenter;

	public abstract boolean beforeLaunch();

	/**
	 * 收拢状态栏(通过系统api)
	 */
	public void collapseStatusbar()
	{
		try
		{
			// The manager class is not public API, so the service is looked up by its raw name and
			// collapse is called through reflection. Any failure is printed and ignored.
			Object statusbarService = getSystemService("statusbar");
			Class<?> statusbarManager = Class
					.forName("android.app.StatusBarManager");
			Method collapse = statusbarManager.getMethod("collapse");

			collapse.invoke(statusbarService);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public ViewGroup getMainLayout()
	{
		return mainLayout;
	}

	public abstract boolean loadModules(ScreenSaverLayout screensaverLayout);

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Asks the system to dismiss a non-secure keyguard while this window is shown.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

		if (!beforeLaunch())
		{
			finish();
			return;
		}

		int layoutID = ResourceHelper.getLayoutId(this, "activity_screen_saver");
		mainLayout = (ViewGroup)View.inflate(this, layoutID, null);

		SoundPlayer.getInstance(this).load();

		int index = SettingsHelper.getInstance(this)
				.getIntSetting("unlock_anim");
		// The stored setting is zero-based while the style names start at 1, so index 0 selects
		// ss_exit_anim1.
		int animId = ResourceHelper
				.getStyleId(this, "ss_exit_anim" + (index + 1));
		getWindow().setWindowAnimations(animId);

		ScreenUtil.designWidth = ScreenUtil.getScreenWidth(this);
		ScreenUtil.designHeight = ScreenUtil.getScreenHeight(this);

		informationCenter = new InformationCenter(this);
		informationCenter.refresh();

		int moduleLayoutID = ResourceHelper
				.getViewId(this, "screen_saver_layout_screen_saver");
		screenSaverLayout = (ScreenSaverLayout)mainLayout
				.findViewById(moduleLayoutID);
		screenSaverLayout.setOperationCallback(this);
		if (loadModules(screenSaverLayout))
		{
			// Every child is cast to BaseModule, so loadModules must add only BaseModule views.
			// Each child is registered under the state its getDisplayState returns.
			for (int i = 0; i < screenSaverLayout.getChildCount(); i++)
			{
				BaseModule module = (BaseModule)screenSaverLayout.getChildAt(i);
				informationCenter.addListener(module.getDisplayState(), module);
			}
			for (int i = 0; i < screenSaverLayout.getModuleCount(); i++)
			{
				ModuleLoader loader = screenSaverLayout.getModule(i);
				informationCenter.addListener(loader.getState(), loader);
			}
		} else
		{
			// No return follows, so a subclass's onCreate still runs after this finish.
			finish();
		}

	}

	@Override
	protected void onDestroy()
	{

		// Both fields are null-checked because onDestroy also runs after beforeLaunch refused and
		// onCreate returned early.
		if (informationCenter != null)
			informationCenter.release();
		informationCenter = null;

		if (screenSaverLayout != null)
			screenSaverLayout.release();
		screenSaverLayout = null;

		super.onDestroy();

		System.gc();

	}

	@Override
	protected void onPause()
	{
		// Stopping here and starting in onResume keeps the 10 ms refresh loop running only while
		// the activity is in the foreground.
		if (screenSaverLayout != null)
			screenSaverLayout.stopRefresh();

		super.onPause();

	}

	@Override
	protected void onResume()
	{
		super.onResume();

		if (screenSaverLayout != null)
			screenSaverLayout.startRefresh();

	}

	@Override
	protected void onStart()
	{
		super.onStart();

		if (screenSaverLayout == null)
			return;

		for (int i = 0; i < screenSaverLayout.getChildCount(); i++)
		{
			((BaseModule)screenSaverLayout.getChildAt(i)).playDefaultAnimation();
		}

	}

	@Override
	protected void onStop()
	{
		super.onStop();

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		// A status bar pulled down over the saver takes focus away, so the focus loss closes it
		// again.
		if (!hasFocus)
		{
			collapseStatusbar();
		}
		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * A implementation of <code>Operator</code> interface
	 */
	@Override
	public void operate(int index)
	{
		// Index 1 opens the messaging app by its MIME type, 2 opens the dialer with an empty
		// number, and 3 opens the still-image camera. Any other index starts nothing, but the
		// saver still finishes below.
		switch (index)
		{
			case 1:
				Intent mainIntent = new Intent(Intent.ACTION_MAIN);
				mainIntent.setType("vnd.android-dir/mms-sms");
				mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(mainIntent);
				break;
			case 2:
				Intent intent = new Intent(Intent.ACTION_DIAL);
				intent.setData(Uri.parse("tel:"));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				break;
			case 3:
				Intent cameraIntent = new Intent();
				cameraIntent.setAction(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
				cameraIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(cameraIntent);
				break;
			default:
		}
		finish();

		if (SettingsHelper.getInstance(this).getBooleanSetting("sound_switcher"))
			SoundPlayer.getInstance(this).play();

	}

}
