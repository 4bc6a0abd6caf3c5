/*
 * Settings screen that applies a shared visual style, inflates eight BaseSettingLayout rows and
 * keeps them current through a broadcast receiver. onCreate fills ViewStyle's static fields,
 * inflates the layout, looks up the rows and then registers the receiver; onDestroy unregisters
 * it. onResume resets the "clean_launcher" and "lock_home" values depending on whether a default
 * home is set.
 */
package com.fentalix.settings.test;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.fentalix.screensaver.ResourceHelper;
import com.fentalix.screensaver.tools.SettingsHelper;
import com.fentalix.settings.layout.BaseSettingLayout;
import com.fentalix.settings.view.ViewStyle;
import com.fentalix.screensaver.AppInfo;

public class TestActivity extends Activity {
	
	BaseSettingLayout screensaverSwitcher;
	BaseSettingLayout shakeSwitcher;
	BaseSettingLayout soundSwitcher;
	BaseSettingLayout unlockAnimSwitcher;
	BaseSettingLayout screenMoodSwitcher;
	BaseSettingLayout cleanLauncherSwitcher;
	BaseSettingLayout setLauncherSwitcher;
	BaseSettingLayout lockHomeSwitcher;
	
	/**
	 * Passes the changed key from the "key_settings_refresh" extra to all eight rows, leaving each
	 * row to react to it.
	 */
	private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			String key = intent.getStringExtra("key_settings_refresh");
			screensaverSwitcher.onSettingChanged(key);
			shakeSwitcher.onSettingChanged(key);
			soundSwitcher.onSettingChanged(key);
			unlockAnimSwitcher.onSettingChanged(key);
			screenMoodSwitcher.onSettingChanged(key);
			cleanLauncherSwitcher.onSettingChanged(key);
			setLauncherSwitcher.onSettingChanged(key);
			lockHomeSwitcher.onSettingChanged(key);
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The Styled views read ViewStyle only in their constructors, so these values must be set
		// before setContentView builds any of them; views built earlier keep the old values.
		ViewStyle.titleTextSize = 18;
		// Each array holds two colors: index 0 for enabled text and index 1 for any other state,
		// matching the state sets the Styled views pair them with.
		ViewStyle.titleTextColors = new int[] { 0xff444444, 0xff888888 };
		ViewStyle.summaryTextColors = new int[] { 0xff666666, 0xff888888 };
		ViewStyle.dialogBackground = ResourceHelper.getDrawableId(this, "settings_dialog_bg");
		ViewStyle.dialogTitleBackground = ResourceHelper.getDrawableId(this, "settings_corner_round_top");
		ViewStyle.buttonTextSize = 16;
		ViewStyle.buttonTextColor = 0xff004e72;
		
		ViewStyle.checkboxDrawable = ResourceHelper.getDrawableId(this, "settings_checkbox");
		ViewStyle.radioButtonDrawable = ResourceHelper.getDrawableId(this, "settings_radio_button");
		ViewStyle.buttonBackground = ResourceHelper.getDrawableId(this, "settings_button_bg");
		
		ViewStyle.expandIconDrawable = ResourceHelper.getDrawableId(this, "settings_expand_icon");

		setContentView(ResourceHelper.getLayoutId(this, "activity_settings"));
		
		screensaverSwitcher = ((BaseSettingLayout) findViewById(ResourceHelper.getId(this, "setting_screensaver_switcher")));
		shakeSwitcher = ((BaseSettingLayout) findViewById(ResourceHelper.getId(this, "setting_shake_switcher")));
		soundSwitcher = ((BaseSettingLayout) findViewById(ResourceHelper.getId(this, "setting_sound_switcher")));
		unlockAnimSwitcher = ((BaseSettingLayout) findViewById(ResourceHelper.getId(this, "setting_unlock_anim")));
		screenMoodSwitcher = ((BaseSettingLayout) findViewById(ResourceHelper.getId(this, "setting_screen_mood")));
		cleanLauncherSwitcher =  ((BaseSettingLayout) findViewById(ResourceHelper.getId(this, "setting_clean_launcher")));
		setLauncherSwitcher =  ((BaseSettingLayout) findViewById(ResourceHelper.getId(this, "setting_set_launcher")));
		lockHomeSwitcher =  ((BaseSettingLayout) findViewById(ResourceHelper.getId(this, "setting_lock_home")));
		
		// Registered only after all rows are found, so onReceive never sees a null field.
		IntentFilter filter = new IntentFilter();
		filter.addAction("action_settings_refresh");
		// Only senders holding AppInfo.broadcastPermission can reach this receiver.
		registerReceiver(refreshReceiver, filter, AppInfo.broadcastPermission, null);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate; without it the receiver would outlive the
		// activity.
		unregisterReceiver(refreshReceiver);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// A home package of "android" means the system chooser answered, so no default launcher is
		// set. In that case clearing defaults is turned off and locking home is turned on;
		// otherwise it is the reverse. This runs on every resume, so returning from the pages the
		// launcher dialogs open updates both values.
		if ("android".equals(LauncherHelper.resolveHomeActivity(TestActivity.this).activityInfo.applicationInfo.packageName)) {
			SettingsHelper.getInstance(TestActivity.this).setBooleanValue("clean_launcher", false); //恢复清除默认值默认为不选中的状态
			SettingsHelper.getInstance(TestActivity.this).setBooleanValue("lock_home", true); //恢复锁定桌面默认为选中的状态
		}else{
			SettingsHelper.getInstance(TestActivity.this).setBooleanValue("clean_launcher", true); //恢复清除默认值默认为选中的状态
			SettingsHelper.getInstance(TestActivity.this).setBooleanValue("lock_home", false); //恢复锁定桌面默认为不选中的状态
		}
	}
}
