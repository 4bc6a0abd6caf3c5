/*
 * Starts the splash screen from the launcher intent and follows it to the guide and then to the
 * tab host. The splash copies the bundled packs into compressDir and registers them in
 * ContentRepository before it starts the next screen. Within one test, the first launch goes
 * through the guide and a second launch goes straight to the target. A ContentServer is started
 * for each test and its address stored in AppInfo.server. runUntilNext polls until an activity has
 * started and consumes that intent.
 */
package com.fentalix.screensaver.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Gallery;

import com.fentalix.contentserver.ContentServer;
import com.fentalix.screensaver.AppInfo;
import com.fentalix.screensaver.AppState;
import com.fentalix.screensaver.StoragePaths;
import com.fentalix.screensaver.content.activity.WelcomeActivity;
import com.fentalix.screensaver.content.data.ContentRepository;
import com.fentalix.screensaver.content.data.SourceItem;
import com.fentalix.welcome.GuideActivity;
import com.fentalix.screensaver.zhizhu10.R;

import java.io.File;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The splash as the launcher starts it, and the guide it opens once per version. */
@RunWith(RobolectricTestRunner.class)
public class StartUpTest {
    private ContentServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        AppState.reset();
        server = new ContentServer(new File("stubs/server"));
        AppInfo.server = server.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Returns and removes the first intent the activity starts, after polling until one is queued.
     */
    private static Intent runUntilNext(Activity activity) throws InterruptedException {
        AppState.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void splashCopiesTheBundledPacksAndOpensTheTargetAfterTheGuideOnce() throws Exception {
        // The launcher entry for the package must resolve to WelcomeActivity, so the test starts
        // the splash as a device would.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(WelcomeActivity.class.getName(), launch.getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        Intent next = runUntilNext(splash);

        // Each bundled pack gets its own folder holding description.xml, the zip and the big
        // preview image.
        String[] night = new File(StoragePaths.compressDir() + "spidernight").list();
        Arrays.sort(night);
        assertEquals(Arrays.asList("description.xml", "spidernight.zip", "spidernightbig.png"), Arrays.asList(night));
        // The two sources are mapped by name because their order in the repository is not
        // asserted.
        assertEquals(2, ContentRepository.getInstance().getSourceCount());
        java.util.Map<String, SourceItem> byName = new java.util.HashMap<>();
        for (int i = 0; i < 2; i++) {
            byName.put(ContentRepository.getInstance().getSourceItem(i).getName(), ContentRepository.getInstance().getSourceItem(i));
        }
        assertEquals(java.util.Set.of("蜘蛛夜色", "蜘蛛晨光"), byName.keySet());
        // A bundled pack's source is the string "assests" as stored, and its zip path points at
        // the copied file, not at the asset.
        assertEquals("assests", byName.get("蜘蛛夜色").getSource());
        assertEquals(StoragePaths.compressDir() + "spidernight/spidernight.zip", byName.get("蜘蛛夜色").getZipPath());

        // The first launch opens the guide with the target class and netmore carried as extras,
        // and the splash finishes itself.
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("com.fentalix.screensaver.content.activity.MyTabActivity", next.getStringExtra("go_to_class"));
        assertEquals("netresource", next.getStringExtra("netmore"));
        assertTrue(splash.isFinishing());

        // With no reset between them, a second splash skips the guide and starts MyTabActivity
        // directly, still with netmore "netresource".
        next = runUntilNext(Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get());
        assertEquals("com.fentalix.screensaver.content.activity.MyTabActivity", next.getComponent().getClassName());
        assertEquals("netresource", next.getStringExtra("netmore"));
    }

    @Test
    public void theGuidePagesItsImagesAndOpensTheTargetFromTheLastPage() {
        // The guide reads its target from go_to_class and passes netmore on unchanged.
        Intent intent = new Intent(app, GuideActivity.class).putExtra("go_to_class",
                "com.fentalix.screensaver.settings.SettingsActivity").putExtra("netmore", "netresource");
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, intent).setup().get();
        Gallery gallery = guide.findViewById(R.id.gallery_help);
        View go = guide.findViewById(R.id.button_go_to);
        // The guide has three images, and the go button stays GONE until the last image is
        // selected.
        assertEquals(3, gallery.getCount());
        assertEquals(View.GONE, go.getVisibility());
        // Selecting index 2 and idling the main looper lets the selection handling run and show
        // the button.
        gallery.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, go.getVisibility());
        go.performClick();
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals("com.fentalix.screensaver.settings.SettingsActivity", next.getComponent().getClassName());
        assertEquals("netresource", next.getStringExtra("netmore"));
        assertTrue(guide.isFinishing());
        // The back key is consumed on the guide, since onKeyDown returns true.
        assertTrue(guide.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null));
    }
}
