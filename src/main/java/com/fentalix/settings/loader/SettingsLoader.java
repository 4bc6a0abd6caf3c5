/*
 * Builds a map of setting models, keyed by setting key, from the settings.xml asset, seeding each
 * value from the private "settings" SharedPreferences and falling back to the XML def_value.
 * parseSettings walks pull-parser events: a start tag for a setting creates and fills a model, a
 * nested summary tag appends an option to the current IntSetting, and the setting's end tag stores
 * it. Separately, an instance holds a rectangle, scaled through ScreenUtil in the four-argument
 * constructor, against which contains tests points.
 */
package com.fentalix.settings.loader;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Xml;

import com.fentalix.screensaver.saver.display.ScreenUtil;
import com.fentalix.settings.model.BooleanSetting;
import com.fentalix.settings.model.ExpandSetting;
import com.fentalix.settings.model.IntSetting;
import com.fentalix.settings.model.Setting;
import com.fentalix.settings.model.StringSetting;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

public class SettingsLoader
{
    /**
     * Bounds of the rectangle tested by contains; the no-argument constructor leaves all four at
     * zero, so contains then returns false for every point.
     */
    private int left;
    private int right;
    private int top;
    private int bottom;

    public SettingsLoader()
    {
        this.left = 0;
        this.right = 0;
        this.top = 0;
        this.bottom = 0;
    }

    public SettingsLoader(int left, int top, int right, int bottom)
    {
        // Horizontal edges use width scaling and vertical edges height scaling; note the parameter
        // order is left, top, right, bottom.
        this.left = ScreenUtil.scaleWidth(left);
        this.top = ScreenUtil.scaleHeight(top);
        this.right = ScreenUtil.scaleWidth(right);
        this.bottom = ScreenUtil.scaleHeight(bottom);
    }

    /**
     * 加载所有的设置项
     */
    public static HashMap loadSettings(Context context)
    {
        HashMap settingItems;
        try
        {
            // parseSettings catches its own errors, so an IOException here comes from opening or
            // closing the asset and yields an empty map.
            InputStream in = context.getAssets().open("settings.xml");
            settingItems = parseSettings(context, in);
            in.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
            settingItems = new HashMap();
        }
        return settingItems;

    }

    private static HashMap parseSettings(Context context, InputStream in)
    {
        HashMap settingItems = new HashMap();
        XmlPullParser xmlPullParser = Xml.newPullParser();
        // Values saved in this private preferences file take precedence over each def_value read
        // below.
        SharedPreferences settings = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        try
        {
            xmlPullParser.setInput(in, "utf-8");
            int eventType = xmlPullParser.getEventType();
            // At the document start this yields null, and getAttributeValue with a null namespace
            // matches attributes by name alone.
            String namespace = xmlPullParser.getNamespace();
            // Holds the most recently started setting; it is not cleared at its end tag, so a
            // later summary or end tag still refers to it.
            Setting settingItem = null;
            while (eventType != XmlPullParser.END_DOCUMENT)
            {
                switch (eventType)
                {
                case XmlPullParser.START_TAG:
                    if ("BooleanSetting".equals(xmlPullParser.getName()))
                    {
                        BooleanSetting booleanSetting = new BooleanSetting();
                        booleanSetting.setSummaryOff(xmlPullParser.getAttributeValue(namespace, "summary_off"));
                        booleanSetting.setSummaryOn(xmlPullParser.getAttributeValue(namespace, "summary_on"));
                        // Only the exact text "true" gives true; a missing or different def_value
                        // gives false.
                        Boolean defValue = "true".equals(xmlPullParser.getAttributeValue(namespace, "def_value"));
                        booleanSetting.setKey(xmlPullParser.getAttributeValue(namespace, "key"));
                        booleanSetting.setParentKey(xmlPullParser.getAttributeValue(namespace, "parent_key"));
                        booleanSetting.setTitle(xmlPullParser.getAttributeValue(namespace, "title"));
                        booleanSetting.setValue(settings.getBoolean(booleanSetting.getKey(), defValue));
                        booleanSetting.setSummary(xmlPullParser.getAttributeValue(namespace, "summary"));
                        booleanSetting.setSummaryPrefix(xmlPullParser.getAttributeValue(namespace, "summary_pre"));
                        booleanSetting.setSummarySuffix(xmlPullParser.getAttributeValue(namespace, "summary_suf"));
                        settingItem = booleanSetting;
                    }
                    else if ("IntSetting".equals(xmlPullParser.getName()))
                    {
                        IntSetting integerSetting = new IntSetting();
                        // Integer.valueOf throws NumberFormatException on a missing or non-numeric
                        // def_value; the outer catch then stops parsing and returns only the
                        // settings stored so far.
                        Integer defValue = Integer.valueOf(xmlPullParser.getAttributeValue(namespace, "def_value"));
                        integerSetting.setKey(xmlPullParser.getAttributeValue(namespace, "key"));
                        integerSetting.setParentKey(xmlPullParser.getAttributeValue(namespace, "parent_key"));
                        integerSetting.setTitle(xmlPullParser.getAttributeValue(namespace, "title"));
                        integerSetting.setValue(settings.getInt(integerSetting.getKey(), defValue));
                        integerSetting.setSummary(xmlPullParser.getAttributeValue(namespace, "summary"));
                        integerSetting.setSummaryPrefix(xmlPullParser.getAttributeValue(namespace, "summary_pre"));
                        integerSetting.setSummarySuffix(xmlPullParser.getAttributeValue(namespace, "summary_suf"));
                        settingItem = integerSetting;
                    }
                    else if ("StringSetting".equals(xmlPullParser.getName()))
                    {
                        StringSetting stringSetting = new StringSetting();
                        // May be null when the attribute is absent, and the value is then null
                        // unless preferences hold one.
                        String defValue = xmlPullParser.getAttributeValue(namespace, "def_value");
                        stringSetting.setKey(xmlPullParser.getAttributeValue(namespace, "key"));
                        stringSetting.setParentKey(xmlPullParser.getAttributeValue(namespace, "parent_key"));
                        stringSetting.setTitle(xmlPullParser.getAttributeValue(namespace, "title"));
                        stringSetting.setValue(settings.getString(stringSetting.getKey(), defValue));
                        stringSetting.setSummary(xmlPullParser.getAttributeValue(namespace, "summary"));
                        stringSetting.setSummaryPrefix(xmlPullParser.getAttributeValue(namespace, "summary_pre"));
                        stringSetting.setSummarySuffix(xmlPullParser.getAttributeValue(namespace, "summary_suf"));
                        settingItem = stringSetting;
                    }
                    else if ("ExpandSetting".equals(xmlPullParser.getName()))
                    {
                        // ExpandSetting carries no value, so preferences are not consulted.
                        ExpandSetting expandSetting = new ExpandSetting();
                        expandSetting.setKey(xmlPullParser.getAttributeValue(namespace, "key"));
                        expandSetting.setParentKey(xmlPullParser.getAttributeValue(namespace, "parent_key"));
                        expandSetting.setTitle(xmlPullParser.getAttributeValue(namespace, "title"));
                        expandSetting.setSummary(xmlPullParser.getAttributeValue(namespace, "summary"));
                        expandSetting.setSummaryPrefix(xmlPullParser.getAttributeValue(namespace, "summary_pre"));
                        expandSetting.setSummarySuffix(xmlPullParser.getAttributeValue(namespace, "summary_suf"));
                        settingItem = expandSetting;
                    }
                    else if ("summary".equals(xmlPullParser.getName()))
                    {
                        // nextText returns the element's text and leaves the parser on its end
                        // tag, so the next() below moves past it.
                        String text = xmlPullParser.nextText();
                        // 向IntSetting中添加选项
                        IntSetting integerSetting = (IntSetting)settingItem;
                        integerSetting.addOption(text);
                    }
                    break;
                /* 结束标签 */
                case XmlPullParser.END_TAG:
                    // 如果是设置项的结束标签，将之添加到HashMap中
                    if ("BooleanSetting".equals(xmlPullParser.getName()) || "IntSetting".equals(xmlPullParser.getName())
                            || "StringSetting".equals(xmlPullParser.getName())
                            || "ExpandSetting".equals(xmlPullParser.getName()))
                    {
                        if (settingItem != null)
                        {
                            // A duplicate key replaces the earlier entry, since HashMap.put
                            // overwrites.
                            settingItems.put(settingItem.getKey(), settingItem);
                        }
                    }
                    break;

                default:
                    break;

                }
                eventType = xmlPullParser.next();
            }
        }
        catch (Exception e)
        {
            // Any parse error is swallowed; the returned map then holds the settings completed
            // before the failure.
            e.printStackTrace();
        }
        return settingItems;
    }

    public boolean contains(int x, int y)
    {
        // Strict comparisons exclude the edges: with left 10 and right 20, x of 10 or 20 is
        // outside and 11 through 19 inside.
        if (x > left && x < right && y > top && y < bottom)
        {
            return true;
        }
        else
        {
            return false;
        }
    }
}
