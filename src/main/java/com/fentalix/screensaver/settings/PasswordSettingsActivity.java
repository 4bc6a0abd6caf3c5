/*
 * Shows only the pattern-lock and numeric-password rows and keeps their switchers consistent.
 * onCreate fills the static ViewStyle fields, inflates the layout, finds the four rows and
 * registers refreshReceiver for action_settings_refresh broadcasts. Each broadcast carries a
 * changed key that every row receives; turning one lock switcher on turns the other off and, if
 * its secret is still empty, opens the screen that sets it. onResume switches off any lock whose
 * secret is empty, and onDestroy unregisters the receiver.
 */
package com.fentalix.screensaver.settings;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.fentalix.screensaver.ResourceHelper;
import com.fentalix.screensaver.tools.SettingsHelper;
import com.fentalix.settings.layout.BaseSettingLayout;
import com.fentalix.settings.view.ViewStyle;
import com.tendcloud.tenddata.TCAgent;
import com.fentalix.screensaver.AppInfo;

public class PasswordSettingsActivity extends Activity implements View.OnClickListener {
	BaseSettingLayout lockPatternSwitcher;
	BaseSettingLayout lockPattern;
	BaseSettingLayout lockPasswordSwitcher;
	BaseSettingLayout lockPassword;
	private ImageView backImage;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ViewStyle fields are static, so they must be set before setContentView inflates the
		// setting rows, and they stay in effect for views built later anywhere in the process.
		ViewStyle.titleTextSize = 18;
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
		setContentView(ResourceHelper.getLayoutId(this, "activity_setting_setkey"));
		backImage = (ImageView)findViewById(ResourceHelper.getViewId(this, "settings_password_back_imageview"));
		backImage.setOnClickListener(this);
		lockPatternSwitcher = (BaseSettingLayout)findViewById(ResourceHelper.getViewId(this, "setting_lock_pattern_switcher"));
		lockPattern = (BaseSettingLayout)findViewById(ResourceHelper.getViewId(this, "setting_lock_pattern"));
		lockPasswordSwitcher = (BaseSettingLayout)findViewById(ResourceHelper.getViewId(this, "setting_lock_password_switcher"));
		lockPassword = (BaseSettingLayout)findViewById(ResourceHelper.getViewId(this, "setting_lock_password"));
		// 注册广播接收器
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_settings_refresh");
        // Only senders holding AppInfo.broadcastPermission reach this receiver, and with no
        // handler given onReceive runs on the main thread, where the rows may be touched.
        registerReceiver(refreshReceiver, filter, AppInfo.broadcastPermission, null);
		
	}

	@Override
	protected void onDestroy() {
		// Matches the registration in onCreate; leaving it out would leak the receiver past this
		// activity.
		super.onDestroy();
		// 取消广播接收器的注册
		unregisterReceiver(refreshReceiver);
	}

	@Override
	public void onClick(View v) {
		// Only backImage is registered with this listener.
		if(v == backImage){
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
		//密码未设置的话取消密码的启用
		if("".equals(SettingsHelper.getInstance(this).getStringSetting("lock_pattern"))){
			SettingsHelper.getInstance(this).setBooleanSetting("lock_pattern_switcher", false);
		}
		if("".equals(SettingsHelper.getInstance(this).getStringSetting("lock_password"))){
			SettingsHelper.getInstance(this).setBooleanSetting("lock_password_switcher", false);
		}
	}
	
	private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        	// All four rows get the changed key before the lock rules below run.
        	String changedItem = intent.getStringExtra("key_settings_refresh");
        	lockPatternSwitcher.onSettingChanged(changedItem);
        	lockPattern.onSettingChanged(changedItem);
        	lockPasswordSwitcher.onSettingChanged(changedItem);
        	lockPassword.onSettingChanged(changedItem);
        	// 九宫格图形解锁
        	if(changedItem.equals("lock_pattern_switcher")){
        		boolean b = SettingsHelper.getInstance(context).getBooleanSetting("lock_pattern_switcher");
        		// Example: turning the pattern switcher on with no saved pattern sets
        		// lock_password_switcher false and starts LockPatternSetActivity; if the user
        		// leaves without confirming, onResume switches the pattern off again.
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
        		// Mirror of the pattern case: numeric lock on means pattern lock off, and an empty
        		// lock_password opens PasswordNumberActivity.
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
