/*
 * Drives ScreenSaverActivity the way the app starts it. Each test first unpacks theme 0 and turns
 * the screen switch on. lockScreen builds the activity through its full Robolectric lifecycle,
 * with an optional tag extra. drag presses the unlock handle and releases on a target, whose
 * operation either finishes the activity or starts an SMS, dial or camera intent. When the pattern
 * or number lock is on, that operation waits until the stored secret is entered. Other tests cover
 * the screen-off receiver and keyguard, the music panel and its MediaStore lookup, routing to a
 * chosen launcher, and MakeActivity's copy of the layout.
 */
package com.fentalix.screensaver.saver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentalix.screensaver.AppState;
import com.fentalix.screensaver.common.Key;
import com.fentalix.screensaver.saver.display.ScreenUtil;
import com.fentalix.screensaver.saver.module.background.ResourceBackground;
import com.fentalix.screensaver.saver.password.LockPatternModuleSaver;
import com.fentalix.screensaver.saver.unlock.UnlockSaver;
import com.fentalix.screensaver.tools.FileStreamIndex;
import com.fentalix.screensaver.tools.SettingsHelper;
import com.fentalix.screensaver.zhizhu10.R;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;

/** The lock screen as the app starts it: screen off, drag to a target, the locks, music, Home. */
@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {
    private Application app;
    private SettingsHelper settings;
    /**
     * Root path returned by unpacking theme 0, used to look up files inside that theme.
     */
    private String themeRoot;

    @Before
    public void setUp() throws Exception {
        AppState.reset();
        app = RuntimeEnvironment.getApplication();
        themeRoot = AppState.unpackAssetTheme(app, 0);
        settings = SettingsHelper.getInstance(app);
        // The screen-off receiver only starts the lock screen while this switch is true. One test
        // turns it off partway through.
        settings.setBooleanSetting("screen_switcher", true);
    }

    /**
     * A null tag leaves the extra out entirely, which the launcher test needs. setup() runs
     * create, start and resume before returning the activity.
     */
    private ScreenSaverActivity lockScreen(Integer tag) {
        Intent intent = new Intent(app, ScreenSaverActivity.class);
        if (tag != null) {
            intent.putExtra("screen.saver.tag", tag);
        }
        ActivityController<ScreenSaverActivity> controller = Robolectric.buildActivity(ScreenSaverActivity.class, intent);
        return controller.setup().get();
    }

    private static void touch(View view, int action, int x, int y) {
        AppState.touch(view, action, x, y);
    }

    /** Presses the theme's unlock handle and releases on the target whose centre is given in design units. */
    private static void drag(ScreenSaverActivity activity, int toX, int toY) {
        // All three events go to the same layout view. The press is at the handle, design point
        // (240, 540), and a single move is followed by a release at the target point.
        View layout = activity.findViewById(R.id.screen_saver_layout_screen_saver);
        int x = ScreenUtil.scaleWidth(240);
        int y = ScreenUtil.scaleHeight(540);
        touch(layout, MotionEvent.ACTION_DOWN, x, y);
        touch(layout, MotionEvent.ACTION_MOVE, ScreenUtil.scaleWidth(toX), ScreenUtil.scaleHeight(toY));
        touch(layout, MotionEvent.ACTION_UP, ScreenUtil.scaleWidth(toX), ScreenUtil.scaleHeight(toY));
    }

    @Test
    public void screenOffOpensTheLockScreenAndReplacesTheKeyguard() {
        // The broadcast is only delivered once the main looper is idled. The started intent must
        // carry tag 0.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ScreenSaverActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(0, started.getIntExtra("screen.saver.tag", -1));
        KeyguardManager keyguard = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);
        // While the switch is on, the keyguard lock under this tag is expected to be disabled.
        assertFalse(shadowOf(keyguard.newKeyguardLock("screensaver")).isEnabled());

        // After the switch goes off and the looper runs, the keyguard is enabled again and
        // screen-off no longer starts an activity.
        settings.setBooleanSetting("screen_switcher", false);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(keyguard.newKeyguardLock("screensaver")).isEnabled());
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void dragOntoEachTargetRunsItsOperation() {
        ScreenSaverActivity activity = lockScreen(0);
        ViewGroup layout = (ViewGroup) activity.findViewById(R.id.screen_saver_layout_screen_saver);
        assertEquals(17, layout.getChildCount());
        // Each target below is identified by its centre in design units. (240, 140) only finishes
        // the activity. (80, 720) starts the SMS type, (240, 720) dial, and (400, 720) the
        // still-image camera, which also finishes the activity.
        drag(activity, 240, 140);
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity = lockScreen(0);
        drag(activity, 80, 720);
        assertEquals("vnd.android-dir/mms-sms", shadowOf(activity).getNextStartedActivity().getType());
        activity = lockScreen(0);
        drag(activity, 240, 720);
        assertEquals(Intent.ACTION_DIAL, shadowOf(activity).getNextStartedActivity().getAction());
        activity = lockScreen(0);
        drag(activity, 400, 720);
        assertEquals(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA, shadowOf(activity).getNextStartedActivity().getAction());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void releasingOutsideEveryTargetKeepsTheScreen() {
        ScreenSaverActivity activity = lockScreen(0);
        // (240, 400) is not inside any target, so the release must leave the activity open.
        drag(activity, 240, 400);
        assertFalse(activity.isFinishing());
    }

    /**
     * Each character is a cell index from 0 to 8 on a 3 by 3 grid, with column c % 3 and row c /
     * 3, and each touch goes to the centre of its cell. For example, with a width of 300 the cell
     * size is 100, so '4' is touched at (150, 150) and '2' at (250, 50). The first cell gets the
     * down event, later cells get moves, and the last cell gets the up.
     */
    private void drawPattern(LockPatternModuleSaver pattern, String cells) {
        int cell = pattern.getWidth() / 3;
        for (int i = 0; i < cells.length(); i++) {
            int c = cells.charAt(i) - '0';
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            touch(pattern, action, c % 3 * cell + cell / 2, c / 3 * cell + cell / 2);
        }
        int last = cells.charAt(cells.length() - 1) - '0';
        touch(pattern, MotionEvent.ACTION_UP, last % 3 * cell + cell / 2, last / 3 * cell + cell / 2);
    }

    @Test
    public void patternLockRunsThePendingOperationOnlyForTheStoredPattern() {
        // With the pattern lock on, dragging to the dial target shows the pattern layout instead
        // of dialing. The dial stays pending until the right pattern is drawn.
        settings.setStringSetting("lock_pattern", "0124");
        settings.setBooleanSetting("lock_pattern_switcher", true);
        ScreenSaverActivity activity = lockScreen(0);
        drag(activity, 240, 720);
        shadowOf(Looper.getMainLooper()).idle();
        LockPatternLayout patternLayout = (LockPatternLayout) activity.findViewById(R.id.screen_saver_layout_lock_pattern);
        assertEquals(View.VISIBLE, patternLayout.getVisibility());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Child 1 of the pattern layout is the grid and child 0 is the prompt text. A width above
        // zero shows layout has run, so drawPattern's cell size is not zero.
        LockPatternModuleSaver pattern = (LockPatternModuleSaver) patternLayout.getChildAt(1);
        assertTrue(pattern.getWidth() > 0);

        // A wrong pattern puts the error prompt in the text view and keeps the screen. The stored
        // pattern then starts the pending dial and finishes the activity.
        drawPattern(pattern, "0125");
        assertEquals("密码错误，请重新绘制", ((TextView) patternLayout.getChildAt(0)).getText().toString());
        assertFalse(activity.isFinishing());

        drawPattern(pattern, "0124");
        assertEquals(Intent.ACTION_DIAL, shadowOf(activity).getNextStartedActivity().getAction());
        assertTrue(activity.isFinishing());
    }

    /**
     * Looks through keyboard rows, two levels deep, and clicks the first Key whose text equals the
     * label. If no key matches, the test fails with an AssertionError.
     */
    private static void press(ViewGroup keyboard, String label) {
        for (int r = 0; r < keyboard.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) keyboard.getChildAt(r);
            for (int k = 0; k < row.getChildCount(); k++) {
                Key key = (Key) row.getChildAt(k);
                if (label.equals(key.getText().toString())) {
                    key.performClick();
                    return;
                }
            }
        }
        throw new AssertionError("no key " + label);
    }

    @Test
    public void numberLockRunsThePendingOperationOnlyForTheStoredNumber() {
        settings.setStringSetting("lock_password", "1234");
        settings.setBooleanSetting("lock_password_switcher", true);
        ScreenSaverActivity activity = lockScreen(0);
        drag(activity, 80, 720);
        View keyboardView = activity.findViewById(R.id.screen_saver_layout_lock_password);
        assertEquals(View.VISIBLE, keyboardView.getVisibility());
        ViewGroup keys = (ViewGroup) activity.findViewById(R.id.password_keyboard_keyboard);

        // The digits 1, 2, 3, 5 and then the confirm key give a wrong entry, which must raise the
        // error toast and keep the screen. The delete key then removes the last digit, so pressing
        // 4 and confirm enters 1234, which starts the pending SMS intent.
        for (String label : new String[] {"1", "2", "3", "5", "确定"}) {
            press(keys, label);
        }
        assertEquals("密码错误，请重试！", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        press(keys, "删除");
        press(keys, "4");
        press(keys, "确定");
        assertEquals("vnd.android-dir/mms-sms", shadowOf(activity).getNextStartedActivity().getType());
        assertTrue(activity.isFinishing());
        // No log message may contain the mistyped 1235, so entered digits must never reach the
        // log.
        assertFalse(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("1235")));

        // The switch is off while the activity is built and on before the drag, and the drag still
        // opens SMS directly. The value in force when the activity is built decides whether the
        // lock applies.
        settings.setBooleanSetting("lock_password_switcher", false);
        activity = lockScreen(0);
        settings.setBooleanSetting("lock_password_switcher", true);
        drag(activity, 80, 720);
        assertEquals("vnd.android-dir/mms-sms", shadowOf(activity).getNextStartedActivity().getType());
    }

    @Test
    public void aClosedLockScreenStopsListeningToDataActivity() throws Exception {
        ActivityController<ScreenSaverActivity> controller = Robolectric.buildActivity(ScreenSaverActivity.class,
                new Intent(app, ScreenSaverActivity.class).putExtra("screen.saver.tag", 0)).setup();
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // getListenersForFlags is private on ShadowTelephonyManager, so it is called by
        // reflection. A data-activity listener must exist after setup and be gone after destroy.
        Method listeners = ShadowTelephonyManager.class.getDeclaredMethod("getListenersForFlags", int.class);
        listeners.setAccessible(true);
        assertTrue(((Iterable<?>) listeners.invoke(shadowOf(telephony), PhoneStateListener.LISTEN_DATA_ACTIVITY)).iterator().hasNext());
        controller.destroy();
        assertFalse(((Iterable<?>) listeners.invoke(shadowOf(telephony), PhoneStateListener.LISTEN_DATA_ACTIVITY)).iterator().hasNext());
    }

    @Test
    public void aDownwardDragOnTheBlankAreaOpensTheMusicPanel() {
        ScreenSaverActivity activity = lockScreen(0);
        View blank = activity.findViewById(R.id.screen_saver_layout_null_view);
        View panel = activity.findViewById(R.id.screen_saver_layout_shortcut);
        assertEquals(View.GONE, panel.getVisibility());
        // These coordinates are raw pixels on the blank view. Dragging down from y 5 to y 80 opens
        // the shortcut panel, and dragging back up closes it. This test registers no music
        // provider, so the name shows the expected empty-library text.
        touch(blank, MotionEvent.ACTION_DOWN, 50, 5);
        touch(blank, MotionEvent.ACTION_MOVE, 50, 80);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals("没有可播放的文件", ((TextView) activity.findViewById(R.id.music_name)).getText().toString());
        touch(blank, MotionEvent.ACTION_UP, 50, 80);
        touch(blank, MotionEvent.ACTION_DOWN, 50, 80);
        touch(blank, MotionEvent.ACTION_UP, 50, 5);
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void aFontMissingFromTheThemeIsNotLeftAsAnEmptyCopy() {
        lockScreen(0);
        // A font the theme lacks must give null on both calls. The second call shows the first
        // left no empty copy behind for it to pick up.
        assertNull(FileStreamIndex.getInstance().cacheToFile("text/fonts.ttf", themeRoot));
        assertNull(FileStreamIndex.getInstance().cacheToFile("text/fonts.ttf", themeRoot));
    }

    /** The phone's music as MediaStore lists it: title, artist, file. */
    public static class MusicStore extends ContentProvider {
        /**
         * Static and shared by every provider instance, so a test has to clear it before filling
         * it.
         */
        static final List<String[]> tracks = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String[] track : tracks) {
                cursor.addRow(track);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void theMusicPanelNamesTheSavedTrackEvenWhenItCannotBeOpenedOrIsGone() {
        // Registered under the MediaStore authority, so the app's music query reaches this
        // provider. The saved currentMusicId of 1 selects the second row here, and the panel shows
        // artist and title joined by a hyphen. Once that row is removed, the panel falls back to
        // the remaining first track.
        Robolectric.setupContentProvider(MusicStore.class, MediaStore.AUTHORITY);
        MusicStore.tracks.clear();
        MusicStore.tracks.add(new String[] {"雨", "小林", "/sdcard/Music/rain.mp3"});
        MusicStore.tracks.add(new String[] {"风", "小林", "/sdcard/Music/wind.mp3"});
        app.getSharedPreferences("musicInformation", Context.MODE_PRIVATE).edit().putInt("currentMusicId", 1).commit();
        ScreenSaverActivity activity = lockScreen(0);
        assertEquals("小林-风", ((TextView) activity.findViewById(R.id.music_name)).getText().toString());

        MusicStore.tracks.remove(1);
        activity = lockScreen(0);
        assertEquals("小林-雨", ((TextView) activity.findViewById(R.id.music_name)).getText().toString());
    }

    @Test
    public void homeWithoutATagOpensTheChosenLauncher() {
        // A fake home activity is resolved for MAIN with the HOME category, and set_launcher names
        // its package. A lock screen with no tag must start that component and finish.
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.name = "com.example.home.Home";
        launcher.activityInfo.packageName = "com.example.home";
        launcher.activityInfo.applicationInfo = new ApplicationInfo();
        launcher.activityInfo.applicationInfo.packageName = "com.example.home";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), launcher);
        settings.setStringSetting("set_launcher", "com.example.home");

        ScreenSaverActivity activity = lockScreen(null);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(new ComponentName("com.example.home", "com.example.home.Home"), started.getComponent());
        assertTrue(activity.isFinishing());

        // With tag 3 nothing is started, but the activity still finishes.
        activity = lockScreen(3);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void makeActivityShowsTheAssetsThemeWithTheSlidePanel() {
        // MakeActivity must build the same 17-child layout as the lock screen: a
        // ResourceBackground first, an UnlockSaver last, and a loaded image nested in the
        // background. It also needs the same slide-down panel.
        MakeActivity activity = Robolectric.buildActivity(MakeActivity.class).setup().get();
        ViewGroup layout = (ViewGroup) activity.findViewById(R.id.screen_saver_layout_screen_saver);
        assertEquals(17, layout.getChildCount());
        assertTrue(layout.getChildAt(0) instanceof ResourceBackground);
        assertTrue(layout.getChildAt(16) instanceof UnlockSaver);
        assertNotNull(((android.widget.ImageView) ((ViewGroup) ((ViewGroup) layout.getChildAt(0)).getChildAt(0))
                .getChildAt(0)).getDrawable());
        View panel = activity.findViewById(R.id.screen_saver_layout_shortcut);
        View blank = activity.findViewById(R.id.screen_saver_layout_null_view);
        touch(blank, MotionEvent.ACTION_DOWN, 50, 5);
        touch(blank, MotionEvent.ACTION_MOVE, 50, 80);
        assertEquals(View.VISIBLE, panel.getVisibility());
    }
}
