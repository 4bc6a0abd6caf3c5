/*
 * Tests SettingsHelper on the defaults it loads from the shipped settings.xml, running under a
 * plain Application. Before each test, reflection clears the helper's static instance so every
 * test builds a fresh one. Some tests clear it again partway through, to check that saved values
 * and derived enabled states come back when a new helper reloads them. One test also checks the
 * order of the change broadcasts.
 */
package com.fentalix.screensaver.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.fentalix.settings.model.IntSetting;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The settings store read from the shipped assets/settings.xml. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingsHelperTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        forgetInstance();
    }

    private static void forgetInstance() throws Exception {
        // Clears the private static "instance" field so the next getInstance call constructs a new
        // helper. If the field is renamed, getDeclaredField throws NoSuchFieldException and setUp
        // fails.
        Field f = SettingsHelper.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    @Test
    public void shippedDefaults() {
        SettingsHelper helper = SettingsHelper.getInstance(app);
        assertFalse(helper.getBooleanSetting("screen_switcher"));
        assertTrue(helper.getBooleanSetting("shake_switcher"));
        assertTrue(helper.getBooleanSetting("sound_switcher"));
        assertFalse(helper.getBooleanSetting("lock_pattern_switcher"));
        assertEquals("", helper.getStringSetting("lock_pattern"));
        assertEquals("", helper.getStringSetting("set_launcher"));
        assertEquals(0, helper.getIntSetting("unlock_anim"));
        // The five options here are the same five that the animation dialog lists.
        assertEquals(5, ((IntSetting) helper.getSettingItem("unlock_anim")).getOptions().size());
        // The default int 0 selects the first option, which is shown after the "current" prefix.
        assertEquals("当前：淡出", helper.getSettingItem("unlock_anim").getDisplayText());
    }

    @Test
    public void savedValuesSurviveAFreshInstance() throws Exception {
        SettingsHelper.getInstance(app).setBooleanSetting("shake_switcher", false);
        SettingsHelper.getInstance(app).setIntSetting("unlock_anim", 3);
        SettingsHelper.getInstance(app).setStringSetting("lock_password", "1234");
        // setStringSummary stores the label that appears in the display text, separately from the
        // setting's value.
        SettingsHelper.getInstance(app).setStringSummary("set_launcher", "Launcher");
        // Dropping the singleton forces the next getInstance to rebuild from storage rather than
        // return cached objects.
        forgetInstance();
        SettingsHelper fresh = SettingsHelper.getInstance(app);
        assertFalse(fresh.getBooleanSetting("shake_switcher"));
        assertEquals(3, fresh.getIntSetting("unlock_anim"));
        assertEquals("1234", fresh.getStringSetting("lock_password"));
        assertEquals("当前桌面：Launcher", fresh.getSettingItem("set_launcher").getDisplayText());
    }

    @Test
    public void changeBroadcastsChildrenThenTheKey() {
        SettingsHelper.getInstance(app).setBooleanSetting("lock_pattern_switcher", true);
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // One switch change sends two refresh broadcasts: first the dependent lock_pattern row,
        // then the switch's own key.
        assertEquals(2, sent.size());
        assertEquals("action_settings_refresh", sent.get(1).getAction());
        assertEquals("lock_pattern", sent.get(0).getStringExtra("key_settings_refresh"));
        assertEquals("lock_pattern_switcher", sent.get(1).getStringExtra("key_settings_refresh"));
    }

    @Test
    public void childRowFollowsItsParentSwitch() throws Exception {
        SettingsHelper helper = SettingsHelper.getInstance(app);
        assertFalse(helper.getSettingItem("lock_pattern").isEnabled());
        // lock_home has no parent switch that is off by default, so it starts enabled, unlike
        // lock_pattern.
        assertTrue(helper.getSettingItem("lock_home").isEnabled());
        helper.setBooleanSetting("lock_pattern_switcher", true);
        assertTrue(helper.getSettingItem("lock_pattern").isEnabled());
        helper.setBooleanSetting("screen_switcher", false);
        // Turning screen_switcher off disables shake_switcher, so the parent and child rule holds
        // for more than one pair.
        assertFalse(helper.getSettingItem("shake_switcher").isEnabled());
        forgetInstance();
        // A fresh helper recomputes enabled states from the stored parent value, so the pattern
        // row stays enabled.
        assertTrue(SettingsHelper.getInstance(app).getSettingItem("lock_pattern").isEnabled());
    }
}
