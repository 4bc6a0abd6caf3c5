/*
 * Checks the rules behind the lock screen's touch areas. LockController.parseLayout fills a
 * ScreenSaverLayout from rects.xml text, and touches are then fed straight to the layout's
 * onTouchEvent. A press must land in a down rect, and a release in an up rect reports that rect's
 * operation to the callback. The shake and sound switches in SettingsHelper decide whether a press
 * vibrates and whether unlocking plays the theme's sound. Coordinates are written in design units
 * and scaled to pixels with ScreenUtil.
 */
package com.fentalix.screensaver.saver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;

import com.fentalix.screensaver.AppState;
import com.fentalix.screensaver.saver.display.ScreenUtil;
import com.fentalix.screensaver.saver.lock.LockController;
import com.fentalix.screensaver.tools.SettingsHelper;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSoundPool;

/** The rules under the lock screen: rects.xml areas and their hit tests, vibration and sound switches. */
@RunWith(RobolectricTestRunner.class)
public class LockRulesTest {
    private Application app;
    private SettingsHelper settings;

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each one starts after AppState.reset and uses the settings
        // helper of the current Robolectric application.
        AppState.reset();
        app = RuntimeEnvironment.getApplication();
        settings = SettingsHelper.getInstance(app);
    }

    /**
     * Calls onTouchEvent directly, without dispatch, so only the view's own handling decides the
     * result, which is whether the event was consumed. The event is recycled after the call.
     */
    private static boolean touch(View view, int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        boolean consumed = view.onTouchEvent(event);
        event.recycle();
        return consumed;
    }

    @Test
    public void rectsAreParsedUntilTheFirstBadOneAndTheirEdgesAreOutside() {
        // Area a has a down rect from 100 to 200 and an up rect from 300 to 400 carrying operation
        // 2. Area b has a bx that is not a number, so parsing is expected to stop at it.
        String rects = "<rects><rect label='a'><down_rect tx='100' ty='100' bx='200' by='200'/>"
                + "<up_rect id='t' operation='2' tx='300' ty='300' bx='400' by='400'/></rect>"
                + "<rect label='b'><down_rect tx='0' ty='0' bx='x' by='50'/></rect></rects>";
        ScreenSaverLayout layout = new ScreenSaverLayout(app, null);
        LockController.parseLayout(new ByteArrayInputStream(rects.getBytes(StandardCharsets.UTF_8)), layout);
        List<Integer> operations = new ArrayList<>();
        layout.setOperationCallback(operations::add);

        // x = 100 is exactly on a's left edge and is not consumed, so edges count as outside. (10,
        // 10) lies within b's other bounds but is not consumed either, because b was never added.
        assertFalse(touch(layout, MotionEvent.ACTION_DOWN, ScreenUtil.scaleWidth(100), ScreenUtil.scaleHeight(150)));
        assertFalse(touch(layout, MotionEvent.ACTION_DOWN, ScreenUtil.scaleWidth(10), ScreenUtil.scaleHeight(10)));
        assertTrue(touch(layout, MotionEvent.ACTION_DOWN, ScreenUtil.scaleWidth(150), ScreenUtil.scaleHeight(150)));
        // Releasing at x = 400 is on the up rect's right edge, so no operation may be reported.
        touch(layout, MotionEvent.ACTION_UP, ScreenUtil.scaleWidth(400), ScreenUtil.scaleHeight(350));
        assertTrue(operations.isEmpty());
        // Pressing inside a and releasing at (350, 350), inside the up rect, reports operation 2
        // exactly once.
        touch(layout, MotionEvent.ACTION_DOWN, ScreenUtil.scaleWidth(150), ScreenUtil.scaleHeight(150));
        touch(layout, MotionEvent.ACTION_UP, ScreenUtil.scaleWidth(350), ScreenUtil.scaleHeight(350));
        assertEquals(List.of(2), operations);
    }

    @Test
    public void pressingAnAreaVibratesOnlyWithTheShakeSwitchOn() {
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        String rects = "<rects><rect label='a'><down_rect tx='100' ty='100' bx='200' by='200'/></rect></rects>";
        ScreenSaverLayout layout = new ScreenSaverLayout(app, null);
        LockController.parseLayout(new ByteArrayInputStream(rects.getBytes(StandardCharsets.UTF_8)), layout);

        // With the switch off the shadow vibrator records no vibration. With it on, the same press
        // vibrates for 30 ms.
        settings.setBooleanSetting("shake_switcher", false);
        touch(layout, MotionEvent.ACTION_DOWN, ScreenUtil.scaleWidth(150), ScreenUtil.scaleHeight(150));
        assertFalse(shadowOf(vibrator).isVibrating());
        settings.setBooleanSetting("shake_switcher", true);
        touch(layout, MotionEvent.ACTION_DOWN, ScreenUtil.scaleWidth(150), ScreenUtil.scaleHeight(150));
        assertEquals(30, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void theUnlockSoundPlaysOnlyWithTheSoundSwitchOn() throws Exception {
        // Theme 1 is unpacked here, and its returned root path builds the expected sound file path
        // below.
        String root = AppState.unpackAssetTheme(app, 1);
        // Each pass builds a fresh activity for the current switch value. unlock.mp3 must be
        // played only when the switch is true.
        for (boolean sound : new boolean[] {false, true}) {
            settings.setBooleanSetting("sound_switcher", sound);
            android.content.Intent intent = new android.content.Intent(app, ScreenSaverActivity.class).putExtra("screen.saver.tag", 1);
            ScreenSaverActivity activity = Robolectric.buildActivity(ScreenSaverActivity.class, intent).setup().get();
            // Operation 0 must finish the activity whatever the sound switch says.
            activity.operate(0);
            assertTrue(activity.isFinishing());
            ShadowSoundPool pool = shadowOf(getSoundPool());
            assertEquals(sound, pool.wasPathPlayed(root + "unlock.mp3"));
        }
    }

    /**
     * The SoundPool sits in a private field named soundPool on the SoundPlayer singleton, so it is
     * read by reflection and then queried through ShadowSoundPool. Renaming that field makes
     * getDeclaredField throw NoSuchFieldException.
     */
    private static android.media.SoundPool getSoundPool() throws Exception {
        Object player = com.fentalix.screensaver.content.util.SoundPlayer.getInstance(RuntimeEnvironment.getApplication());
        java.lang.reflect.Field f = player.getClass().getDeclaredField("soundPool");
        f.setAccessible(true);
        return (android.media.SoundPool) f.get(player);
    }
}
