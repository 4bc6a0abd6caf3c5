/*
 * Support shared by the Robolectric tests. reset wipes the static instance field of each listed
 * singleton, so each test starts from new objects. unpackAssetTheme copies a theme from the app's
 * assets into the folder the lock screen reads for a route. waitFor pumps the main looper until a
 * condition holds, and touch sends one synthetic touch event to a view.
 */
package com.fentalix.screensaver;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.fentalix.screensaver.saver.lock.SaverScheduler;
import com.fentalix.screensaver.tools.FileStreamIndex;
import com.fentalix.screensaver.tools.SettingsHelper;
import com.fentalix.screensaver.content.data.ContentRepository;
import com.fentalix.screensaver.content.data.StoragePath;
import com.fentalix.screensaver.content.util.SoundPlayer;
import com.fentalix.screensaver.tools.music.MusicPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Test helper: forgets the app's singletons between tests, unpacks a theme, waits and touches. */
public final class AppState {
    private AppState() {
    }

    public static void reset() throws Exception {
        for (Class<?> c : new Class<?>[] {SettingsHelper.class, SaverScheduler.class, FileStreamIndex.class,
                SoundPlayer.class, MusicPlayer.class, StoragePath.class, ContentRepository.class,
                com.fentalix.ad.wrapper.wanpu.AdManager.class, com.fentalix.ad.wrapper.AdDownloader.class,
                com.fentalix.weather.WeatherManager.class}) {
            // Each listed class must declare a field named instance, or getDeclaredField throws
            // NoSuchFieldException. Passing null as the target works because the field is static.
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    /** Copies the theme in the app's own assets to where the lock screen reads the given route. */
    public static String unpackAssetTheme(Context context, int route) throws Exception {
        // The root is joined to asset paths by plain concatenation in copy, so it must end with a
        // path separator.
        String root = new StoragePaths().routeRoot(context, route);
        for (String path : new String[] {"rects.xml", "modules.xml", "unlock.mp3"}) {
            copy(context, path, root);
        }
        for (String folder : new String[] {"alarm", "battery", "bg", "blend", "clock", "icons", "statusbar", "unlock",
                "wallclock", "wave"}) {
            copyFolder(context, folder, root);
        }
        return root;
    }

    private static void copyFolder(Context context, String folder, String root) throws Exception {
        for (String name : context.getAssets().list(folder)) {
            String path = folder + "/" + name;
            // Names with a dot are treated as files and the rest as folders. So clock/digits/0.png
            // is copied, while clock/digits is walked.
            if (name.contains(".")) {
                copy(context, path, root);
            } else {
                copyFolder(context, path, root);
            }
        }
    }

    private static void copy(Context context, String path, String root) throws Exception {
        File out = new File(root + path);
        // Parent folders are created first, since an asset path may be several levels deep.
        out.getParentFile().mkdirs();
        try (InputStream in = context.getAssets().open(path); OutputStream os = new FileOutputStream(out)) {
            in.transferTo(os);
        }
    }

    /** Lets the main looper and the app's own threads run until done holds (about 12 s at most). */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Each of up to 120 rounds sleeps 20 ms of real time for background threads and advances
        // the main looper by 100 ms. The looper therefore moves at most 12 s. On timeout the
        // method returns without error, so callers must check the outcome themselves.
        for (int i = 0; i < 120 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    public static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Builds a single-pointer event with down time and event time both set to now and no meta
        // state. The event is recycled after dispatch, so it must not be kept.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
