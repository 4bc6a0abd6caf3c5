/*
 * Main settings screen holding fourteen setting rows, from screensaver, shake and sound switches
 * to launcher, lock, weather and password items. onCreate sets the static ViewStyle values before
 * inflating the layout, finds each row and registers refreshReceiver for action_settings_refresh
 * broadcasts. Each broadcast's changed key goes to every row; then the two lock switchers are kept
 * mutually exclusive, and an empty secret opens its setup screen. onResume syncs the launcher
 * flags with the current default home app and switches off locks that have no stored secret;
 * onDestroy unregisters the receiver.
 */
package com.fentalix.screensaver.settings;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.fentalix.screensaver.ResourceHelper;
import com.fentalix.screensaver.lists.mian.ScreenMetrics;
import com.fentalix.screensaver.tools.SettingsHelper;
import com.fentalix.settings.layout.BaseSettingLayout;
import com.fentalix.settings.view.ViewStyle;
import com.tendcloud.tenddata.TCAgent;
import com.fentalix.screensaver.AppInfo;

public class SettingsActivity extends Activity implements View.OnClickListener {
	/**
	 * Each row is found by view ID in onCreate and passed every refreshed key by refreshReceiver,
	 * so a new row needs both steps.
	 */
	BaseSettingLayout screensaverSwitcher;
	BaseSettingLayout shakeSwitcher;
	BaseSettingLayout soundSwitcher;
	BaseSettingLayout unlockAnim;
	
	BaseSettingLayout music;
	BaseSettingLayout cleanLauncher;
	BaseSettingLayout setLauncher;
	BaseSettingLayout lockHome;
	
	BaseSettingLayout lockPatternSwitcher;
	BaseSettingLayout lockPattern;
	
	BaseSettingLayout weather;
	BaseSettingLayout weatherCity;
	
	BaseSettingLayout lockPasswordSwitcher;
	BaseSettingLayout lockPassword;
	
	private ImageView backImage;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//资源文件ID与drawable需要在初始化前设置完成
		ViewStyle.titleTextSize = 18;
		// Each color array holds two colors read from resources, or one resource color plus gray
		// for the dialog ones; PasswordSettingsActivity sets the same values.
		ViewStyle.titleTextColors = new int[]{getResources().getColor(ResourceHelper.getColorId(this, "settings_title")),getResources().getColor(ResourceHelper.getColorId(this, "settings_title_normal"))};
		ViewStyle.summaryTextColors = new int[]{getResources().getColor(ResourceHelper.getColorId(this, "settings_summary")),getResources().getColor(ResourceHelper.getColorId(this, "settings_summary_normal"))};
		ViewStyle.dialogTitleTextSize = 18;
		ViewStyle.dialogTitleTextColors = new int[]{getResources().getColor(ResourceHelper.getColorId(this, "settings_dialog_title")),Color.GRAY};
		ViewStyle.contentTextColors = new int[]{getResources().getColor(ResourceHelper.getColorId(this, "settings_dialog_summary")),Color.GRAY};
		ViewStyle.buttonTextSize = 16;
		ViewStyle.buttonTextColor = getResources().getColor(ResourceHelper.getColorId(this, "settings_button"));
			
		ViewStyle.dialogBackground = ResourceHelper.getDrawableId(this, "settings_dialog_bg");
		ViewStyle.dialogTitleBackground = ResourceHelper.getDrawableId(this, "settings_dialog_title_bg");
		ViewStyle.checkboxDrawable = ResourceHelper.getDrawableId(this, "settings_checkbox");
		ViewStyle.radioButtonDrawable = ResourceHelper.getDrawableId(this, "settings_radio_button");
		ViewStyle.buttonBackground = ResourceHelper.getDrawableId(this, "settings_button_bg");
		ViewStyle.expandIconDrawable = ResourceHelper.getDrawableId(this, "settings_expand_icon");
		
		setContentView(ResourceHelper.getLayoutId(this, "activity_settings"));
		backImage = (ImageView)findViewById(ResourceHelper.getViewId(this, "settings_back_imageview"));
		backImage.setOnClickListener(this);
		screensaverSwitcher = (BaseSettingLayout)findViewById(ResourceHelper.getViewId(this, "setting_screensaver_switcher"));
		shakeSwitcher = (BaseSettingLayout)findViewById(ResourceHelper.getViewId(this, "setting_shake_switcher"));
		soundSwitcher = (BaseSettingLayout)findViewById(ResourceHelper.getViewId(this, "setting_sound_switcher"));
		unlockAnim = (BaseSettingLayout)findViewById(ResourceHelper.getViewId(this, "setting_unlock_anim"));
		
		music = (BaseSettingLayout)findViewById(ResourceHelper.getViewId(this, "setting_music"));
		cleanLauncher = (BaseSettingLayout)findViewById(ResourceHelper.getViewId(this, "setting_clean_launcher"));
		setLauncher = (BaseSettingLayout)findViewById(ResourceHelper.getViewId(this, "setting_set_launcher"));
		lockHome = (BaseSettingLayout)findViewById(ResourceHelper.getViewId(this, "setting_lock_home"));
		
		lockPatternSwitcher = (BaseSettingLayout)findViewById(ResourceHelper.getViewId(this, "setting_lock_pattern_switcher"));
		lockPattern = (BaseSettingLayout)findViewById(ResourceHelper.getViewId(this, "setting_lock_pattern"));
		
		weather = (BaseSettingLayout)findViewById(ResourceHelper.getViewId(this, "setting_weather"));
		weatherCity = (BaseSettingLayout)findViewById(ResourceHelper.getViewId(this, "setting_weather_city"));
		
		lockPasswordSwitcher = (BaseSettingLayout)findViewById(ResourceHelper.getViewId(this, "setting_lock_password_switcher"));
		lockPassword = (BaseSettingLayout)findViewById(ResourceHelper.getViewId(this, "setting_lock_password"));
		// 注册广播接收器
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_settings_refresh");
        // Only senders holding AppInfo.broadcastPermission reach this receiver; with no handler
        // given, onReceive runs on the main thread.
        registerReceiver(refreshReceiver, filter, AppInfo.broadcastPermission, null);
	}
	
	@Override
	protected void onDestroy() {
		// Must pair with the registerReceiver call in onCreate, or the receiver outlives the
		// activity.
		super.onDestroy();
		// 取消广播接收器的注册
		unregisterReceiver(refreshReceiver);
	}

	@Override
	public void onClick(View v) {
		if(backImage == v){
			finish();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onResume(this);
		//设置页面的开启关闭自适应状态
		ResolveInfo resolveInfo = ScreenMetrics.getDefaultLauncher(this);
		String packageName = resolveInfo.activityInfo.applicationInfo.packageName;
		// A default-home package of "android" means the lookup resolved to the system rather than
		// to a launcher app. In that case clean_launcher is set false and lock_home true; any
		// other package, e.g. a third-party launcher, gives the reverse, so exactly one of the two
		// is true after each resume.
		if("android".equals(packageName)){
			SettingsHelper.getInstance(this).setBooleanValue("clean_launcher", false);
			SettingsHelper.getInstance(this).setBooleanValue("lock_home", true);
		}else{
			SettingsHelper.getInstance(this).setBooleanValue("clean_launcher", true);
			SettingsHelper.getInstance(this).setBooleanValue("lock_home", false);
		}
		//密码未设置的话取消密码的启用
		if("".equals(SettingsHelper.getInstance(this).getStringSetting("lock_pattern"))){
			// Checked on every resume, so a lock switched on but abandoned in its setup screen is
			// turned off again when the user comes back.
			SettingsHelper.getInstance(this).setBooleanSetting("lock_pattern_switcher", false);
		}
		if("".equals(SettingsHelper.getInstance(this).getStringSetting("lock_password"))){
			SettingsHelper.getInstance(this).setBooleanSetting("lock_password_switcher", false);
		}
	}
	
	private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        	// All fourteen rows see the key before the lock rules below change any value.
        	String changedItem = intent.getStringExtra("key_settings_refresh");
        	screensaverSwitcher.onSettingChanged(changedItem);
        	shakeSwitcher.onSettingChanged(changedItem);
        	soundSwitcher.onSettingChanged(changedItem);  
        	unlockAnim.onSettingChanged(changedItem);
        	music.onSettingChanged(changedItem);  
        	cleanLauncher.onSettingChanged(changedItem);
        	setLauncher.onSettingChanged(changedItem);
        	lockHome.onSettingChanged(changedItem);
			lockPatternSwitcher.onSettingChanged(changedItem);
			lockPattern.onSettingChanged(changedItem);
			weather.onSettingChanged(changedItem);
			weatherCity.onSettingChanged(changedItem);
			lockPasswordSwitcher.onSettingChanged(changedItem);
        	lockPassword.onSettingChanged(changedItem);
        	// 九宫格图形解锁
        	if(changedItem.equals("lock_pattern_switcher")){
        		boolean b = SettingsHelper.getInstance(context).getBooleanSetting("lock_pattern_switcher");
        		// Turning pattern lock on forces numeric lock off; with no saved pattern it opens
        		// LockPatternSetActivity with key lock_pattern.
        		if(b){
        			SettingsHelper.getInstance(context).setBooleanSetting("lock_password_switcher", false);
        			if("".equals(SettingsHelper.getInstance(context).getStringSetting("lock_pattern"))){
    					Intent intent2 = new Intent();
    					intent2.setClass(context, LockPatternSetActivity.class);
    					intent2.putExtra("key", "lock_pattern");
    					startActivity(intent2);
    				}
        		}
        	}
        	// 数字解锁
        	if(changedItem.equals("lock_password_switcher")){
        		boolean b = SettingsHelper.getInstance(context).getBooleanSetting("lock_password_switcher");
        		// Same rule in reverse: numeric lock on turns pattern lock off, and an empty
        		// lock_password opens PasswordNumberActivity, which saves to lock_password
        		// regardless of the key extra.
        		if(b){
        			SettingsHelper.getInstance(context).setBooleanSetting("lock_pattern_switcher", false);
        			if("".equals(SettingsHelper.getInstance(context).getStringSetting("lock_password"))){
    					Intent intent2 = new Intent();
    					intent2.setClass(context, PasswordNumberActivity.class);
    					intent2.putExtra("key", "lock_password");
    					startActivity(intent2);
    				}
        		}
        	}
        }
    };
}
