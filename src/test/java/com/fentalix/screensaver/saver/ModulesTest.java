/*
 * Opens the lock screen on theme 0 and checks the modules built from modules.xml against what
 * feeds them: time ticks, battery, alarm setting and connectivity broadcasts. Each broadcast is
 * followed by idling the main looper, so receivers have run before the asserts. Frames are
 * recognised by the colour of their centre pixel, which needs native graphics so bitmaps hold real
 * pixels. The last two tests exercise AlarmInfo and the motion classes directly, without an
 * activity.
 */
package com.fentalix.screensaver.saver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentalix.screensaver.AppState;
import com.fentalix.screensaver.saver.blend.SrcAtopModule;
import com.fentalix.screensaver.saver.infor.AlarmInfo;
import com.fentalix.screensaver.saver.module.ModuleProperties;
import com.fentalix.screensaver.saver.module.battery.BatteryText;
import com.fentalix.screensaver.saver.modules.alarm.AlarmModule;
import com.fentalix.screensaver.saver.modules.clock.DateModule;
import com.fentalix.screensaver.saver.modules.clock.DateText;
import com.fentalix.screensaver.saver.modules.clock.ImageClockModule;
import com.fentalix.screensaver.saver.modules.clock.TimeModule;
import com.fentalix.screensaver.saver.modules.clock.WeekModule;
import com.fentalix.screensaver.saver.modules.statusbar.WifiGprsModule;
import com.fentalix.screensaver.saver.motion.ClampedMotion;
import com.fentalix.screensaver.saver.motion.ReversingMotion;
import com.fentalix.screensaver.tools.SettingsHelper;
import com.fentalix.screensaver.zhizhu10.R;

import java.time.Duration;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The theme's modules as the lock screen builds them from modules.xml and feeds them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ModulesTest {
    private Application app;
    /**
     * Set by openLockScreen and searched by module(), so a test must open the lock screen before
     * it looks up any module.
     */
    private ViewGroup layout;

    @Before
    public void setUp() throws Exception {
        AppState.reset();
        app = RuntimeEnvironment.getApplication();
        AppState.unpackAssetTheme(app, 0);
        SettingsHelper.getInstance(app).setBooleanSetting("screen_switcher", true);
    }

    private void openLockScreen() {
        ScreenSaverActivity activity = Robolectric.buildActivity(ScreenSaverActivity.class,
                new Intent(app, ScreenSaverActivity.class).putExtra("screen.saver.tag", 0)).setup().get();
        layout = (ViewGroup) activity.findViewById(R.id.screen_saver_layout_screen_saver);
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T module(Class<T> type) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (type.isInstance(layout.getChildAt(i))) {
                return (T) layout.getChildAt(i);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static String text(View module) {
        return ((TextView) module.findViewById(R.id.module_base_text_txt)).getText().toString();
    }

    /**
     * Only works for BitmapDrawable, since any other drawable fails the cast. The result is the
     * pixel at the bitmap's centre.
     */
    private static int colour(Drawable drawable) {
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    private void broadcast(Intent intent) {
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void timeDateAndWeekFollowTheTicks() {
        openLockScreen();
        Set<String> expected = new HashSet<>();
        // The time is sampled before and after the broadcasts, so a minute rolling over between
        // them still matches. expected holds one or two HH:mm strings.
        Calendar before = Calendar.getInstance();
        broadcast(new Intent(Intent.ACTION_TIME_TICK));
        broadcast(new Intent(Intent.ACTION_DATE_CHANGED));
        for (Calendar c : new Calendar[] {before, Calendar.getInstance()}) {
            expected.add(String.format("%02d:%02d", c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE)));
        }
        assertTrue(expected.contains(text(module(TimeModule.class))));
        assertEquals(new DateText(Calendar.getInstance()).toString(), text(module(DateModule.class)));
        assertTrue(text(module(WeekModule.class)).startsWith("星期"));
    }

    @Test
    public void imageClockShowsTheDigitFramesOfTheHour() {
        openLockScreen();
        // Entry i is the expected centre colour of digit i's frame. The tens-of-hour image is
        // checked against it, so at 14:30 index 1 is used.
        int[] digits = {0xFFEF4444, 0xFFF97316, 0xFFF59E0B, 0xFF84CC16, 0xFF10B981, 0xFF06B6D4, 0xFF3B82F6, 0xFF6366F1, 0xFFA855F7, 0xFFEC4899};
        Calendar now = Calendar.getInstance();
        ImageClockModule clock = module(ImageClockModule.class);
        int hourTen = colour(((ImageView) clock.findViewById(R.id.module_clock_img_hour_ten)).getDrawable());
        assertEquals(digits[now.get(Calendar.HOUR_OF_DAY) / 10], hourTen);
        assertEquals(0xFFF8FAFC, colour(((ImageView) clock.findViewById(R.id.module_clock_img_dot)).getDrawable()));
    }

    @Test
    public void batteryTextAndFrameFollowTheBatteryBroadcast() {
        openLockScreen();
        BatteryText battery = module(BatteryText.class);
        TextView level = battery.findViewById(R.id.module_battery_txt);
        // Level 45 out of a scale of 50 shows "90", since 45 × 100 / 50 = 90, on the discharging
        // frame. A full battery clears the text. While charging, the frame changes over time, so
        // after 100 ms it may be any of four colours.
        broadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 45).putExtra(BatteryManager.EXTRA_SCALE, 50)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING));
        assertEquals("90", level.getText().toString());
        assertEquals(0xFF94A3B8, colour(level.getBackground()));

        broadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 50).putExtra(BatteryManager.EXTRA_SCALE, 50)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_FULL));
        assertEquals("", level.getText().toString());
        assertEquals(0xFF22C55E, colour(level.getBackground()));

        broadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 20).putExtra(BatteryManager.EXTRA_SCALE, 50)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("", level.getText().toString());
        assertTrue(new HashSet<>(java.util.List.of(0xFFFDE047, 0xFFFACC15, 0xFFEAB308, 0xFF22C55E)).contains(colour(level.getBackground())));
    }

    @Test
    public void alarmShowsTheNextAlarmTimeOnlyWhenThereIsOne() {
        // The module keeps the numeric part "7:05", and its text must end within the layout's
        // width and its icon be square. Re-opening the lock screen with an empty setting hides the
        // text.
        Settings.System.putString(app.getContentResolver(), Settings.System.NEXT_ALARM_FORMATTED, "Tue 7:05");
        openLockScreen();
        AlarmModule alarm = module(AlarmModule.class);
        TextView time = alarm.findViewById(R.id.module_alarm_txt);
        assertEquals("7:05", time.getText().toString());
        assertEquals(View.VISIBLE, time.getVisibility());
        int[] at = new int[2];
        time.getLocationOnScreen(at);
        assertTrue(at[0] + time.getWidth() <= layout.getWidth());
        View icon = alarm.findViewById(R.id.module_alarm_img);
        assertEquals(icon.getHeight(), icon.getWidth());

        Settings.System.putString(app.getContentResolver(), Settings.System.NEXT_ALARM_FORMATTED, "");
        openLockScreen();
        assertEquals(View.GONE, module(AlarmModule.class).findViewById(R.id.module_alarm_txt).getVisibility());
    }

    @Test
    public void wifiAndMobileFramesFollowConnectivity() {
        openLockScreen();
        WifiGprsModule status = module(WifiGprsModule.class);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        shadowOf(info).setRssi(-50);
        shadowOf(info).setBSSID("00:11:22:33:44:55");
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        broadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals(View.VISIBLE, status.getVisibility());
        // The red and green channels both equal 40 + level × 50, and blue is full. For example,
        // level 2 gives shade 140 (0x8C) and so the colour 0xFF8C8CFF.
        int level = WifiManager.calculateSignalLevel(-50, 5);
        int shade = 40 + level * 50;
        assertEquals(0xFF0000FF | shade << 16 | shade << 8, colour(status.getBackground()));

        // With Wi-Fi down, a connected mobile network keeps the module visible. Once both are down
        // it is gone.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        broadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals(View.VISIBLE, status.getVisibility());

        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
        broadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals(View.GONE, status.getVisibility());
    }

    @Test
    public void aBlendModuleDrawsItsFrameOverTheScreen() {
        openLockScreen();
        SrcAtopModule blend = module(SrcAtopModule.class);
        // The whole window is drawn into a bitmap, so the centre of the blend module must show its
        // frame colour as composed over the rest of the screen.
        View root = layout.getRootView();
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        int[] at = new int[2];
        blend.getLocationInWindow(at);
        assertEquals(0xFFF43F5E, screen.getPixel(at[0] + blend.getWidth() / 2, at[1] + blend.getHeight() / 2));
    }

    @Test
    public void alarmTextKeepsTheFirstTwoNumberGroups() {
        // formatTime joins the first two groups of digits with a colon. "Tue 7:05" gives 7:05,
        // while "12/16 Tue 7:05" gives 12:16, taken from the date. An empty payload gives empty
        // text.
        AlarmInfo alarm = new AlarmInfo();
        alarm.setPayload("Tue 7:05");
        assertEquals("7:05", alarm.formatTime(0));
        alarm.setPayload("12/16 Tue 7:05");
        assertEquals("12:16", alarm.formatTime(0));
        alarm.setPayload("");
        assertEquals("", alarm.formatTime(0));
    }

    @Test
    public void motionsClampAndBounce() {
        ModuleProperties props = new ModuleProperties();
        // Begun at 100 with limits 10 and 50, x follows the offset from the start point. 130 gives
        // 30, 200 gives 100 capped to 50, and 40 gives −60 raised to 10.
        ClampedMotion follow = new ClampedMotion(0, 0, 0, 1);
        follow.setMin(10);
        follow.setMax(50);
        follow.begin(props, 100);
        follow.update(130, props);
        assertEquals(30, props.x);
        follow.update(200, props);
        assertEquals(50, props.x);
        follow.update(40, props);
        assertEquals(10, props.x);

        // The recorded alpha climbs in steps of 60 capped at 100, then falls by 60 to 0. With one
        // repeat allowed, the motion then reports that it is no longer started.
        ReversingMotion bounce = new ReversingMotion(4, 100, 60, 0);
        bounce.setMaxRepeats(1);
        bounce.setDirection(-1);
        props.alpha = 0;
        bounce.startCycle(props);
        int[] seen = new int[5];
        for (int i = 0; i < seen.length; i++) {
            bounce.stepIfPossible(props);
            seen[i] = props.alpha;
        }
        assertEquals("[0, 60, 100, 40, 0]", java.util.Arrays.toString(seen));
        assertFalse(bounce.isStarted());
    }
}
