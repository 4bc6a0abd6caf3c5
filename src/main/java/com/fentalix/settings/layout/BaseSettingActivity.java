/*
 * Activity base that, in onCreate, reads the "key" string extra from its launching intent and
 * looks up the matching setting through SettingsHelper; subclasses then read it with getSetting().
 */
package com.fentalix.settings.layout;

import android.app.Activity;
import android.os.Bundle;

import com.fentalix.screensaver.tools.SettingsHelper;
import com.fentalix.settings.model.Setting;

public class BaseSettingActivity extends Activity {
	private Setting setting;
	 
    public Setting getSetting()
    {
        return setting;
    }
	
	public void initSetting(){
		String key = getIntent().getStringExtra("key");
		setting = SettingsHelper.getInstance(this).getSettingItem(key);
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        initSetting();
    }

}
