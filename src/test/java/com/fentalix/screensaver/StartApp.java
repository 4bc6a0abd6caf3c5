/*
 * Drives the app from its launcher intent through up to eight screens against the local content
 * server, printing each screen's visible texts and saving a screenshot. Each round builds the
 * activity named by the current intent, then waits until that activity starts another one. It
 * records the screen and continues with the new intent. The guide screen opens nothing by itself,
 * so it is paged to its end and its button is pressed. The loop ends at a null intent, at a class
 * not yet in the build, or after the eighth screen.
 */
package com.fentalix.screensaver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentalix.contentserver.ContentServer;
import com.fentalix.screensaver.host.HostLocalActivityManager;
import com.fentalix.screensaver.host.HostTabActivity;
import com.fentalix.screensaver.host.HostTabHost;
import com.fentalix.screensaver.host.HostTabSpec;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The start: the content server stand-in on 127.0.0.1, then the app as Android starts it (its
 * Application, then the launcher activity the manifest names), following each screen it opens.
 * Each screen's activity and texts are printed, and a screenshot goes to target/screens/.
 * Run with: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostLocalActivityManager.class, HostTabHost.class, HostTabSpec.class, HostTabActivity.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        ContentServer server = new ContentServer(new File("stubs/server"));
        // The server's address is published through AppInfo.server before the app starts, so
        // requests made during startup can reach it.
        AppInfo.server = server.start();
        System.out.println("content server stand-in at " + AppInfo.server);
        Application app = RuntimeEnvironment.getApplication();
        // Reports a connected Wi-Fi network, so the app's network checks see a connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        new File("target/screens").mkdirs();
        // The cap of eight screens stops the walk if screens keep opening one another.
        for (int screen = 1; intent != null && screen <= 8; screen++) {
            Class<? extends Activity> type;
            try {
                type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                System.out.println("next: " + intent.getComponent().getClassName() + " (not in the build yet)");
                break;
            }
            // setup runs create, start, postCreate, resume and visible, so the screen is fully
            // shown before the wait begins.
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // The screen is recorded after the wait, so its texts and screenshot reflect the work
            // it did while starting.
            intent = waitForNext(activity);
            show(screen, activity);
            if (intent == null && "com.fentalix.welcome.GuideActivity".equals(type.getName())) {
                intent = walkGuide(activity);
            }
        }
        server.stop();
    }

    /** Lets the main looper and the app's threads run until the screen opens another. */
    private static Intent waitForNext(Activity activity) throws InterruptedException {
        // peek leaves the intent queued for the get below, which removes it. A screen that opens
        // nothing within the wait gives null.
        AppState.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Pages the guide as a user would, to its last page, and presses its button. */
    private static Intent walkGuide(Activity guide) throws InterruptedException {
        android.widget.Gallery gallery = guide.findViewById(ResourceHelper.getViewId(guide, "gallery_help"));
        // Pages count from 0, so selecting 1 through count-1 reaches the last page. The looper is
        // idled after each step so the selection takes effect before the button is pressed.
        for (int page = 1; page < gallery.getCount(); page++) {
            gallery.setSelection(page);
            shadowOf(Looper.getMainLooper()).idle();
        }
        guide.findViewById(ResourceHelper.getViewId(guide, "button_go_to")).performClick();
        return waitForNext(guide);
    }

    private static void show(int screen, Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("screen " + screen + ": " + activity.getClass().getName() + " " + texts);
        // A window that was never laid out has zero size, and createBitmap rejects that. In that
        // case only the texts are printed.
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // Files are named by screen number and activity simple name, so an activity Foo as
            // screen 2 gives 2-Foo.png.
            try (FileOutputStream out = new FileOutputStream(
                    "target/screens/" + screen + "-" + activity.getClass().getSimpleName() + ".png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        // Invisible and gone views are skipped along with their whole subtree. Buttons are
        // TextViews, so their labels are collected too.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
