/*
 * Abstract RelativeLayout for one setting row: the constructor resolves the setting named by the
 * XML attribute settings_key, then calls initViews, and onSettingChanged calls refresh only when
 * the changed key equals this row's key.
 */
package com.fentalix.settings.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.fentalix.screensaver.tools.SettingsHelper;
import com.fentalix.settings.model.Setting;

/**
 * 设置项Layout基类
 * 
 */
public abstract class BaseSettingLayout extends RelativeLayout
{
    private Setting setting;

    public final Setting getSetting()
    {
        return setting;
    }

    public BaseSettingLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // A null namespace reads an unprefixed settings_key attribute; the lookup must come before
        // initViews so subclasses can use getSetting() while building views.
        String key = attrs.getAttributeValue(null, "settings_key");
        setting = SettingsHelper.getInstance(getContext()).getSettingItem(key);
        initViews();
    }

    /**
     * 初始化View
     */
    public abstract void initViews();

    /**
     * 设置项变化时刷新
     * 
     * @param key
     */
    public final void onSettingChanged(String key)
    {
        String mKey = setting.getKey();
        if (mKey != null && mKey.equals(key))
        {
            refresh();
        }
    }

    /**
     * 刷新View
     */
    public abstract void refresh();
}
