/*
 * Tests ContentFetcher's list and text requests against the content server serving stubs/server.
 * The server is started fresh for each test and stopped after it. Parsed results are checked field
 * by field, and failed requests must give null.
 */
package com.fentalix.screensaver.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fentalix.contentserver.ContentServer;
import com.fentalix.screensaver.AppState;
import com.fentalix.screensaver.bg.loader.ContentFetcher;
import com.fentalix.screensaver.content.data.CategoryInfo;
import com.fentalix.screensaver.content.data.ImageEntry;
import com.fentalix.screensaver.content.data.PictureItem;
import com.fentalix.screensaver.content.download2.ContentManager;

import java.io.File;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** ContentFetcher's requests against the content server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ContentFetcherTest {
    private ContentServer server;
    private String base;

    @Before
    public void setUp() throws Exception {
        AppState.reset();
        server = new ContentServer(new File("stubs/server"));
        base = "http://" + server.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void listsComeParsedFromTheServer() {
        // The categories come back in file order, and the first has id 1.
        List<CategoryInfo> categories = ContentFetcher.fetchListWithCheck(base + "/GetClass.xml");
        assertEquals(2, categories.size());
        assertEquals(1, categories.get(0).getId());
        assertEquals("风景", categories.get(0).getTitle());

        com.fentalix.screensaver.AppInfo.server = server.getAddress();
        String url = ContentManager.buildUrl(RuntimeEnvironment.getApplication(), "pageNum=2", 1);
        List<PictureItem> page2 = ContentFetcher.fetchParsedList(url, "1");
        assertEquals(2, page2.size());
        PictureItem item = page2.get(0);
        // On page 2, the first pack's key doubles as its cache path. Its zip lies under
        // packs/<category>/<key>/<key>.zip.
        assertEquals("scenery19", item.getKey());
        assertEquals("1", item.getId());
        assertEquals("scenery19", item.getCachePath());
        assertTrue(item.getZipPath().endsWith("/file/packs/1/scenery19/scenery19.zip"));

        // Background entries give thumbnail URLs. fetchText returns the body of the version file,
        // 1.0.
        List<ImageEntry> backgrounds = ContentFetcher.fetchList(base + "/GetDownloadImgs.xml?pageNum=1&packNumForOnePage=12");
        assertEquals(3, backgrounds.size());
        assertTrue(backgrounds.get(0).getUrl().endsWith("/file/backgrounds/bg1_small.png"));
        assertEquals("1.0", ContentFetcher.fetchText(base + "/file/downloadXml/apkVersion.xml"));
    }

    @Test
    public void aFailedFetchGivesNull() {
        // A missing file, a missing endpoint and an unreachable port each give null, not an empty
        // list or an exception.
        assertNull(ContentFetcher.fetchText(base + "/file/no/such.xml"));
        assertNull(ContentFetcher.fetchParsedList(base + "/Nothing.xml", "1"));
        assertNull(ContentFetcher.fetchListWithCheck("http://127.0.0.1:1/GetClass.xml"));
    }
}
