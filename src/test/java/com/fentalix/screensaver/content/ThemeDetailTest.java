/*
 * Covers the local theme detail screen: paging between themes, delete, try, make with points, the
 * background panel and the side menu. setUp resets AppState and copies the two bundled packs.
 * open() reloads the local list with ContentManager.loadZipBackgrounds and builds the detail at
 * the index whose name matches, so tests name themes instead of guessing positions.
 * downloadedPack() adds a third pack on disk and in category 1, so delete can be checked on a pack
 * that is not bundled. Background work is awaited with AppState.waitFor and main-looper work by
 * idling the looper.
 */
package com.fentalix.screensaver.content;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.fentalix.ad.wrapper.wanpu.AdManager;
import com.fentalix.contentserver.ContentServer;
import com.fentalix.screensaver.AppState;
import com.fentalix.screensaver.StoragePaths;
import com.fentalix.screensaver.bg.loader.PackManager;
import com.fentalix.screensaver.content.activity.LocalResourceDisplay;
import com.fentalix.screensaver.content.activity.SuperUserClass;
import com.fentalix.screensaver.content.data.ContentRepository;
import com.fentalix.screensaver.content.data.ImageEntry;
import com.fentalix.screensaver.content.data.PictureItem;
import com.fentalix.screensaver.content.download.AssetCopier;
import com.fentalix.screensaver.content.download2.ContentManager;
import com.fentalix.screensaver.content.smooth.PullToRefreshGridView;
import com.fentalix.screensaver.saver.ScreenSaverActivity;
import com.fentalix.screensaver.settings.PasswordSettingsActivity;
import com.fentalix.screensaver.settings.SettingsActivity;
import com.fentalix.screensaver.tools.SettingsHelper;
import com.fentalix.screensaver.zhizhu10.R;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The local theme detail: paging, delete, try, make, the background panel and the side menu. */
@RunWith(RobolectricTestRunner.class)
public class ThemeDetailTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        AppState.reset();
        app = RuntimeEnvironment.getApplication();
        new AssetCopier(app, Arrays.asList("spiderdawn.zip", "spidernight.zip")).run();
    }

    /** A downloaded network pack beside the bundled ones, and its item in category 1. */
    private PictureItem downloadedPack() throws Exception {
        // The folder gets the same layout that unpacking a bundled pack produces: description.xml,
        // <key>.zip and <key>big.png. The description gives the display name "风景 1", the key
        // scenery01 and category 1.
        String dir = StoragePaths.compressDir() + "scenery01/";
        new File(dir).mkdirs();
        Files.writeString(new File(dir + "description.xml").toPath(),
                "<sub><prjocet name='s' icon_title='风景 1'/><secretword key='scenery01'/><websitetype resourcetype='1'/><bgstyle stylechange='1'/></sub>");
        Files.copy(new File("stubs/server/packs/1/scenery01/scenery01.zip").toPath(), new File(dir + "scenery01.zip").toPath());
        Files.copy(new File("stubs/server/packs/1/scenery01/big.png").toPath(), new File(dir + "scenery01big.png").toPath());
        PictureItem item = new PictureItem();
        item.setKey("scenery01");
        item.setDownloaded(true);
        // The matching item goes into category 1 with its downloaded flag set, so deleting the
        // local pack can be seen to clear that flag.
        ContentRepository.getInstance().putGroup("1", new ArrayList<>(List.of(item)));
        return item;
    }

    private LocalResourceDisplay open(String name) {
        // Rebuilds the source list from the folders on disk, which picks up any pack a test has
        // just written.
        ContentManager.loadZipBackgrounds(app);
        int index = 0;
        // The loop has no bound, so the name must be one of the sources.
        while (!name.equals(ContentRepository.getInstance().getSourceItem(index).getName())) {
            index++;
        }
        return Robolectric.buildActivity(LocalResourceDisplay.class, new Intent(app, LocalResourceDisplay.class).putExtra("press_id", index)).setup().get();
    }

    private static String title(LocalResourceDisplay detail) {
        return ((TextView) detail.findViewById(R.id.single_textview_titile)).getText().toString();
    }

    @Test
    public void pagesThroughTheThemesAndDeletesOnlyADownloadedOne() throws Exception {
        PictureItem network = downloadedPack();
        LocalResourceDisplay detail = open("风景 1");
        int count = ContentRepository.getInstance().getSourceCount();
        // The two bundled packs plus scenery01 give three sources. getContentList from index 1 to
        // the count returns count - 1 entries, here 2.
        assertEquals(3, count);
        assertEquals(count - 1, ContentManager.getContentList(app, 1, count).size());
        View left = detail.findViewById(R.id.single_left_view);
        View right = detail.findViewById(R.id.single_right_view);
        String first = title(detail);
        (right.getVisibility() == View.VISIBLE ? right : left).performClick();
        assertFalse(first.equals(title(detail)));
        (left.getVisibility() == View.VISIBLE && !first.equals(title(detail)) ? left : right).performClick();
        assertEquals(first, title(detail));

        // Tapping the style image starts an animation on it.
        detail.findViewById(R.id.single_imageview_show_style).performClick();
        assertNotNull(detail.findViewById(R.id.single_imageview_show_style).getAnimation());

        // Deleting the downloaded pack raises the success toast, drops the count from 3 to 2,
        // removes its zip and clears the category 1 item's flag.
        detail.findViewById(R.id.del_down_resource).performClick();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2, ContentRepository.getInstance().getSourceCount());
        assertFalse(new File(StoragePaths.compressDir() + "scenery01/scenery01.zip").exists());
        assertFalse(network.isDownloaded());

        // The screen may finish after the delete. If it stays open, it now shows a bundled theme,
        // whose delete is refused with the count unchanged.
        if (!detail.isFinishing()) {
            detail.findViewById(R.id.del_down_resource).performClick();
            assertEquals("内置主题不能删除", ShadowToast.getTextOfLatestToast());
            assertEquals(2, ContentRepository.getInstance().getSourceCount());
        }
    }

    @Test
    public void tryUnpacksIntoTheTrialFolderAndOpensTheLockScreenWithTag1() throws Exception {
        // Try unpacks the theme into routeRoot(app, 1) and starts the lock screen with tag 1. The
        // resourceDir for tag 1 is not created.
        LocalResourceDisplay detail = open("蜘蛛夜色");
        detail.findViewById(R.id.single_button_broswer).performClick();
        AppState.waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent started = shadowOf(detail).getNextStartedActivity();
        assertEquals(ScreenSaverActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("screen.saver.tag", -1));
        String root = new StoragePaths().routeRoot(app, 1);
        assertTrue(new File(root + "modules.xml").exists());
        assertTrue(new File(root + "clock/7.png").exists());
        assertFalse(new File(new StoragePaths().resourceDir(app, 1)).exists());
        // A lock screen built from the received intent must not finish at once, which shows the
        // unpacked files are usable.
        ScreenSaverActivity lock = Robolectric.buildActivity(ScreenSaverActivity.class, started).setup().get();
        assertFalse(lock.isFinishing());
    }

    @Test
    public void aKeyThatCannotBeDecryptedClosesTheWaitDialog() throws Exception {
        LocalResourceDisplay detail = open("蜘蛛夜色");
        // Every source gets the cache path "spider_night", so the try step cannot use its key. The
        // wait dialog must then close and no activity may start.
        for (int i = 0; i < ContentRepository.getInstance().getSourceCount(); i++) {
            ContentRepository.getInstance().getSourceItem(i).setCachePath("spider_night");
        }
        detail.findViewById(R.id.single_button_broswer).performClick();
        AppState.waitFor(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(null, shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void makeWithoutPointsOpensThePointsScreen() {
        // After the reset no points have been awarded, so make opens SuperUserClass and writes
        // nothing to routeRoot(app, 0).
        LocalResourceDisplay detail = open("蜘蛛夜色");
        detail.findViewById(R.id.single_button_make_screen).performClick();
        assertEquals(SuperUserClass.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        assertFalse(new File(new StoragePaths().routeRoot(app, 0) + "modules.xml").exists());
    }

    @Test
    public void makeWithPointsAppliesTheThemeWithTheChosenBackground() throws Exception {
        // Registers one picture from bgDir as a downloaded background and one URL from a freshly
        // started server as a web background, then awards one point.
        File picture = new File(StoragePaths.bgDir() + "mine.png");
        picture.getParentFile().mkdirs();
        Files.copy(new File("stubs/server/backgrounds/bg2.png").toPath(), picture.toPath());
        ImageEntry entry = new ImageEntry();
        entry.setPath(picture.getPath());
        ContentRepository.getInstance().addDownloadItems(new ArrayList<>(List.of(entry)));
        ContentServer server = new ContentServer(new File("stubs/server"));
        String base = "http://" + server.start() + "/file/backgrounds/";
        ImageEntry website = new ImageEntry();
        website.setUrl(base + "bg1_small.png");
        website.setPath(base + "bg1.png");
        ContentRepository.getInstance().addUnloadItems(new ArrayList<>(List.of(website)));
        AdManager.getInstance(app).awardPoints(1);

        LocalResourceDisplay detail = open("蜘蛛晨光");
        detail.findViewById(R.id.layout_middle_turn_on_backgroung_resource).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        GridView grid = (GridView) ((PullToRefreshGridView) detail.findViewById(R.id.bgs_pull_refresh_grid_image)).getRefreshableView();
        // The panel lists 3 cells. Cell 1 is the local picture and cell 2 is the web image, as the
        // clicks below show.
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals(View.GONE, detail.findViewById(R.id.bgs_progress_wait_for_background).getVisibility());
        // The server is stopped only after the web thumbnail has been saved into backgroundDir.
        AppState.waitFor(() -> new File(StoragePaths.backgroundDir() + "bg1_small.png").length() > 0);
        server.stop();
        // Clicking the web cell stores its big-image URL. Clicking the local cell stores its path
        // as the chosen key.
        grid.performItemClick(null, 2, 2);
        assertEquals(base + "bg1.png", app.getSharedPreferences("bgs_choose_name", 0).getString("bgs_choose_big_image", null));
        grid.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(picture.getPath(), app.getSharedPreferences("bgs_choose_name", 0).getString("bgs_choose_key", null));

        detail.findViewById(R.id.single_button_make_screen).performClick();
        String root = new StoragePaths().routeRoot(app, 0);
        // Make sets screen_switcher once it is done. The extra second of idling lets the success
        // toast be posted.
        AppState.waitFor(() -> SettingsHelper.getInstance(app).getBooleanSetting("screen_switcher"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(SettingsHelper.getInstance(app).getBooleanSetting("screen_switcher"));
        assertEquals("加载成功", ShadowToast.getTextOfLatestToast());
        // Make spends the point, leaving 0. It writes modules.xml and copies the chosen picture to
        // bg/1.png, while bg/0.png is not created.
        assertEquals(0, AdManager.getInstance(app).getPoints());
        assertTrue(new File(root + "modules.xml").exists());
        assertFalse(new File(root + "bg/0.png").exists());
        assertArrayEquals(Files.readAllBytes(picture.toPath()), Files.readAllBytes(new File(root + "bg/1.png").toPath()));
    }

    @Test
    public void theSideMenuOpensSettingsPasswordsAndSharesTheTheme() {
        LocalResourceDisplay detail = open("蜘蛛夜色");
        // The settings and password entries are read from the activity's shadow, and the share
        // chooser from the application's shadow.
        detail.findViewById(R.id.btn_item_resource_setting).performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        detail.findViewById(R.id.btn_set_user_password).performClick();
        assertEquals(PasswordSettingsActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        detail.findViewById(R.id.btn_resource_enjoy).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text names the current theme inside the quotation marks.
        assertEquals("我正在用锁屏主题“蜘蛛夜色”，一起来试试吧！", share.getStringExtra(Intent.EXTRA_TEXT));

        // The bluetooth share is sent to the com.android.bluetooth package, and its text contains
        // the app name.
        detail.findViewById(R.id.btn_item_resource_bluetooth_enjoy).performClick();
        Intent bluetooth = shadowOf(detail).getNextStartedActivity();
        assertEquals("com.android.bluetooth", bluetooth.getPackage());
        assertTrue(bluetooth.getStringExtra(Intent.EXTRA_TEXT).contains("蜘蛛锁屏"));
    }

    @Test
    public void cleanDirectoryKeepsOnlyTheFilteredFilesOrEmptiesTheFolder() throws Exception {
        File dir = new File(app.getFilesDir(), "clean");
        new File(dir, "sub").mkdirs();
        for (String name : new String[] {"bg.xml", "1.png", "sub/a.png"}) {
            Files.writeString(new File(dir, name).toPath(), "x");
        }
        // With a filter, only the entry whose name matches is kept, and the other file and the
        // subfolder with its file are removed.
        PackManager.cleanDirectory(dir.getPath(), "bg.xml");
        assertEquals(List.of("bg.xml"), Arrays.asList(dir.list()));
        // With a null filter, everything inside is removed, but the folder itself remains, since
        // list() still returns an array.
        PackManager.cleanDirectory(dir.getPath(), null);
        assertEquals(0, dir.list().length);
    }
}
