/*
 * Exercises the network tab, the per-category grid and the network detail screen against a
 * ContentServer serving the stubs/server tree. Its host and port are stored in AppInfo.server
 * before any URL is built. Each test resets AppState, starts the server and reports a connected
 * Wi-Fi network, because the tab shows its offline layout when no network is active. tearDown
 * stops the server. loadCategory fetches a category's pack list into ContentRepository, where the
 * grid and detail screens read it by category id. Background work is awaited by polling, and
 * main-looper work by idling the Robolectric looper.
 */
package com.fentalix.screensaver.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.TextView;

import com.fentalix.contentserver.ContentServer;
import com.fentalix.screensaver.AppInfo;
import com.fentalix.screensaver.AppState;
import com.fentalix.screensaver.StoragePaths;
import com.fentalix.screensaver.bg.loader.ContentFetcher;
import com.fentalix.screensaver.content.activity.LoadNetResourceActivity;
import com.fentalix.screensaver.content.activity.NetWorkPreviewActivity;
import com.fentalix.screensaver.content.activity.NetWorkResourceDisplay;
import com.fentalix.screensaver.content.data.BgXmlStore;
import com.fentalix.screensaver.content.data.ContentRepository;
import com.fentalix.screensaver.content.data.PictureItem;
import com.fentalix.screensaver.content.download2.ContentManager;
import com.fentalix.screensaver.content.smooth.PullToRefreshGridView;
import com.fentalix.screensaver.host.HostLocalActivityManager;
import com.fentalix.screensaver.zhizhu10.R;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** The network tab, the category grid and the network detail against the content server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostLocalActivityManager.class})
public class NetworkThemesTest {
    private ContentServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        AppState.reset();
        server = new ContentServer(new File("stubs/server"));
        AppInfo.server = server.start();
        app = RuntimeEnvironment.getApplication();
        // A connected Wi-Fi network makes the tab take its online path. The offline case clears
        // this with setActiveNetworkInfo(null).
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @After
    public void tearDown() {
        // withoutCategoriesTheSpinnerGivesWay stops its server and then starts a fresh one, so a
        // live server is always stopped here.
        server.stop();
    }

    // The condition is checked again after the wait, so a condition that is still false fails here
    // instead of at some later assertion.
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        AppState.waitFor(done);
        assertTrue(done.getAsBoolean());
    }

    // Builds the first-page URL with no extra query and the category parsed as an int, fetches and
    // parses the list, and appends it to the repository group keyed by the same string. A
    // non-numeric type throws NumberFormatException.
    private void loadCategory(String type) {
        ContentRepository.getInstance().addGroupItems(
                ContentFetcher.fetchParsedList(ContentManager.buildUrl(app, null, Integer.parseInt(type)), type), type);
    }

    @Test
    public void theNetworkTabListsTheCategoriesOnlineAndTheClosedScreenOffline() throws Exception {
        LoadNetResourceActivity tab = Robolectric.buildActivity(LoadNetResourceActivity.class).setup().get();
        ViewGroup main = tab.findViewById(R.id.layout_main);
        View child = main.getChildAt(0);
        ViewGroup rows = child.findViewById(R.id.acticity_combain_website);
        // Category rows are added asynchronously, and the server offers two categories. Each row
        // is tagged with its category id, which the lookups below rely on.
        waitFor(() -> rows.getChildCount() == 2);
        assertEquals(View.VISIBLE, rows.getVisibility());
        assertEquals(View.GONE, child.findViewById(R.id.content_combain_progress_wait_loadweb).getVisibility());
        View scenery = rows.findViewWithTag("1");
        assertEquals("\u2022风景", ((TextView) scenery.findViewById(R.id.layout_website_item_title)).getText().toString());
        // The category 1 row's gallery holds 6 previews and the category 2 row's gallery holds 2.
        assertEquals(6, ((Gallery) scenery.findViewById(R.id.content_combain_layout_gallery)).getAdapter().getCount());
        assertEquals(2, ((Gallery) rows.findViewWithTag("2").findViewById(R.id.content_combain_layout_gallery)).getAdapter().getCount());

        // Tapping the row header opens the grid with network_type set to the row's tag. The intent
        // is read from the application shadow.
        scenery.findViewById(R.id.layout_item_horscroll_top).performClick();
        Intent grid = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NetWorkPreviewActivity.class.getName(), grid.getComponent().getClassName());
        assertEquals("1", grid.getStringExtra("network_type"));

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, a new tab builds the offline layout. Its settings button opens
        // the wireless settings action.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        LoadNetResourceActivity offline = Robolectric.buildActivity(LoadNetResourceActivity.class).setup().get();
        assertNotNull(offline.findViewById(R.id.content_web_settings));
        offline.findViewById(R.id.content_web_settings).performClick();
        assertEquals(android.provider.Settings.ACTION_WIRELESS_SETTINGS, shadowOf(offline).getNextStartedActivity().getAction());
    }

    @Test
    public void withoutCategoriesTheSpinnerGivesWay() throws Exception {
        server.stop();
        // The old server is stopped and AppInfo.server points to an address where the fetch fails,
        // as the failure toast asserted below shows.
        AppInfo.server = "127.0.0.1:1";
        LoadNetResourceActivity tab = Robolectric.buildActivity(LoadNetResourceActivity.class).setup().get();
        View spinner = ((ViewGroup) tab.findViewById(R.id.layout_main)).getChildAt(0).findViewById(R.id.content_combain_progress_wait_loadweb);
        waitFor(() -> spinner.getVisibility() == View.GONE);
        assertEquals("网络预览加载失败", ShadowToast.getTextOfLatestToast());
        // A new server is started only so that tearDown has a running server to stop.
        server = new ContentServer(new File("stubs/server"));
        server.start();
    }

    // Sends a drag upward from near the bottom edge at x = 50. For a height of 800 the steps are
    // down at 795, moves to 755 and 495, and up at 495, a 300-pixel pull.
    private static void pullUp(View view) {
        int bottom = view.getHeight() - 5;
        for (int[] step : new int[][] {{MotionEvent.ACTION_DOWN, bottom}, {MotionEvent.ACTION_MOVE, bottom - 40},
                {MotionEvent.ACTION_MOVE, bottom - 300}, {MotionEvent.ACTION_UP, bottom - 300}}) {
            AppState.touch(view, step[0], 50, step[1]);
        }
    }

    @Test
    public void theCategoryGridShowsThumbnailsAndPullsTheNextPageThenNoMore() throws Exception {
        // The category must be in the repository before the grid is built, because the grid
        // adapter reads the group for network_type "1".
        loadCategory("1");
        NetWorkPreviewActivity grid = Robolectric.buildActivity(NetWorkPreviewActivity.class,
                new Intent(app, NetWorkPreviewActivity.class).putExtra("network_type", "1").putExtra("network_name", "风景")).setup().get();
        assertEquals("风景", ((TextView) grid.findViewById(R.id.linearlayout_text_title)).getText().toString());
        GridView cells = (GridView) ((PullToRefreshGridView) grid.findViewById(R.id.pull_refresh_grid)).getRefreshableView();
        // The first page holds 18 packs, which matches packNumForOnePage=18 in the URL that
        // buildUrl produces.
        assertEquals(18, cells.getAdapter().getCount());
        // An empty view attached to a non-empty adapter stays GONE, which shows that the adapter
        // reports itself as non-empty.
        View empty = new View(grid);
        cells.setEmptyView(empty);
        assertEquals(View.GONE, empty.getVisibility());
        // Thumbnails are saved in the background as compressDir/<key>/<key>small.png. The test
        // waits for the first one.
        waitFor(() -> new File(StoragePaths.compressDir() + "scenery01/scenery01small.png").exists());

        PullToRefreshGridView pull = grid.findViewById(R.id.pull_refresh_grid);
        // Selecting item 17, the last of 18, and idling the looper scrolls the grid to its end
        // before the pull.
        cells.setSelection(17);
        shadowOf(Looper.getMainLooper()).idle();
        pullUp(pull);
        // The second page adds 2 packs, taking the group from 18 to 20. Item 18 is scenery19, and
        // its id holds the category "1", not a per-pack id.
        waitFor(() -> ContentRepository.getInstance().getGroupSize("1") == 20);
        List<?> group = ContentRepository.getInstance().getGroup("1");
        PictureItem nineteen = (PictureItem) group.get(18);
        assertEquals("scenery19", nineteen.getKey());
        assertEquals("1", nineteen.getId());
        assertTrue(currentUrl(grid).contains("pageNum=2") && currentUrl(grid).contains("classId=1"));

        // Delayed main-looper work from the first pull is allowed to finish before the grid is
        // moved to item 19, the new last item.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        cells.setSelection(19);
        shadowOf(Looper.getMainLooper()).idle();
        pullUp(pull);
        // The next page is empty, so only the no-resource toast appears and the group stays at 20.
        waitFor(() -> "没有资源".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(20, ContentRepository.getInstance().getGroupSize("1"));
    }

    // Reads the private field currentUrl by reflection. Renaming that field makes this throw
    // NoSuchFieldException.
    private static String currentUrl(NetWorkPreviewActivity grid) throws Exception {
        java.lang.reflect.Field f = NetWorkPreviewActivity.class.getDeclaredField("currentUrl");
        f.setAccessible(true);
        return (String) f.get(grid);
    }

    @Test
    public void theDetailDownloadsAPackIntoTheLocalThemesAndDeletesIt() throws Exception {
        loadCategory("2");
        // The local count is kept so the test can check that one download adds exactly one source.
        int local = ContentRepository.getInstance().getSourceCount();
        NetWorkResourceDisplay detail = Robolectric.buildActivity(NetWorkResourceDisplay.class,
                new Intent(app, NetWorkResourceDisplay.class).putExtra("network_type", "2").putExtra("network_id", 0)).setup().get();
        PictureItem pack = (PictureItem) ContentRepository.getInstance().getGroup("2").get(0);
        TextView progress = detail.findViewById(R.id.down_process_show_text);
        // Before any click, the progress text starts with the download prompt.
        assertTrue(progress.getText().toString().startsWith("点击下载"));
        detail.findViewById(R.id.single_button_download).performClick();
        // The pack's downloaded flag is set when the download completes. Idling the looper
        // afterwards lets the screen swap the download button for the make button.
        waitFor(pack::isDownloaded);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.single_button_make_screen).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.single_button_download).getVisibility());
        // The zip is written to compressDir/cartoon01/, the local list grows by one, and the new
        // pack appears at index 0.
        assertTrue(new File(StoragePaths.compressDir() + "cartoon01/cartoon01.zip").length() > 0);
        assertEquals(local + 1, ContentRepository.getInstance().getSourceCount());
        assertEquals(pack.getName(), ContentRepository.getInstance().getSourceItem(0).getName());

        // Delete raises the success toast, clears the flag on the same PictureItem and removes the
        // zip.
        detail.findViewById(R.id.del_down_resource).performClick();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertFalse(pack.isDownloaded());
        assertFalse(new File(StoragePaths.compressDir() + "cartoon01/cartoon01.zip").exists());
    }

    @Test
    public void aMissingPackEndsItsDownloadWithoutACrash() throws Exception {
        loadCategory("2");
        PictureItem pack = (PictureItem) ContentRepository.getInstance().getGroup("2").get(1);
        // Renaming the zip path to a file the server lacks makes the download fail. A size of
        // "120KB" appears in the prompt after three spaces, in parentheses.
        pack.setZipPath(pack.getZipPath().replace(".zip", "-gone.zip"));
        pack.setSize("120KB");
        NetWorkResourceDisplay detail = Robolectric.buildActivity(NetWorkResourceDisplay.class,
                new Intent(app, NetWorkResourceDisplay.class).putExtra("network_type", "2").putExtra("network_id", 1)).setup().get();
        assertEquals("点击下载   (120KB)", ((TextView) detail.findViewById(R.id.down_process_show_text)).getText().toString());
        detail.findViewById(R.id.single_button_download).performClick();
        // Any toast marks the end of the failed download. After it, no zip and no description.xml
        // may remain in cartoon02.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertFalse(pack.isDownloaded());
        assertFalse(new File(StoragePaths.compressDir() + "cartoon02/cartoon02.zip").exists());
        assertFalse(new File(StoragePaths.compressDir() + "cartoon02/description.xml").exists());
    }

    @Test
    public void pageAddressesAndGalleryPages() {
        // An extra query pair replaces the default of the same key: "pageNum=3" replaces pageNum=1
        // here, and "packNumForOnePage=27" replaces 18 below. classId is appended for category 2
        // and left out for -1.
        String url = ContentManager.buildUrl(app, "pageNum=3", 2);
        assertEquals("http://" + AppInfo.server + "/GetDownload.xml?pageNum=3&packNumForOnePage=18&userId=0&codeVersion=1&classId=2", url);
        assertEquals("http://" + AppInfo.server + "/GetDownload.xml?pageNum=1&packNumForOnePage=27&userId=0&codeVersion=1",
                ContentManager.buildUrl(app, "packNumForOnePage=27", -1));
        List<PictureItem> seven = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            seven.add(new PictureItem());
        }
        // Seven items come back as three rows of 3, 3 and 1, so rows hold three items and the last
        // row takes the remainder.
        List<?> pages = BgXmlStore.groupRows(seven);
        assertEquals(3, pages.size());
        assertEquals(1, ((List<?>) pages.get(2)).size());
    }
}
