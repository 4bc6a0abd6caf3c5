/*
 * Checks the parsing rules the theme lists rest on. SettingsHelper.unzipAsset unpacks a bundled
 * pack, ProjectInfoParser fills an ItemInfo from a description document, and PackListParser turns
 * a pack list into PictureItems. Inputs are small inline XML documents that xml() wraps as UTF-8
 * streams, and AppState is reset before each test.
 */
package com.fentalix.screensaver.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fentalix.screensaver.AppState;
import com.fentalix.screensaver.StoragePaths;
import com.fentalix.screensaver.content.data.ItemInfo;
import com.fentalix.screensaver.content.data.PictureItem;
import com.fentalix.screensaver.content.parse.PackListParser;
import com.fentalix.screensaver.content.parse.ProjectInfoParser;
import com.fentalix.screensaver.tools.SettingsHelper;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the theme lists rest on: unpacking a bundled pack, descriptions and pack lists. */
@RunWith(RobolectricTestRunner.class)
public class ParserRulesTest {

    @Before
    public void setUp() throws Exception {
        AppState.reset();
    }

    private static ByteArrayInputStream xml(String text) {
        return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void unzipAssetRenamesEachEntryByItsKind() {
        String dir = RuntimeEnvironment.getApplication().getFilesDir() + "/unzip/";
        // Unpacking a bundled zip yields description.xml, <name>.zip and <name>big.png in the
        // target folder. The listing is sorted because File.list returns names in no fixed order.
        SettingsHelper.unzipAsset(RuntimeEnvironment.getApplication(), dir, "assets/spiderdawn.zip");
        String[] names = new File(dir).list();
        Arrays.sort(names);
        assertEquals(Arrays.asList("description.xml", "spiderdawn.zip", "spiderdawnbig.png"), Arrays.asList(names));
    }

    @Test
    public void descriptionDefaultsAndAnUnreadableStyleEndTheParse() {
        ItemInfo item = new ItemInfo();
        // The display name comes from icon_title, not from name, and the secretword key is stored
        // as the cache path. An empty integral gives price 2 and an empty version gives "1.0". The
        // empty bgstyle ends the parse, so the author after it is never read and stays null.
        ProjectInfoParser.parseProjectInfo(xml("<sub><prjocet name='n' icon_title='Title'/><secretword key='k'/>"
                + "<integral/><version/><bgstyle/><author authorname='late'/></sub>"), item);
        assertEquals("Title", item.getName());
        assertEquals("k", item.getCachePath());
        assertEquals(2, item.getPrice());
        assertEquals("1.0", item.getVersion());
        assertEquals(null, item.getAuthor());

        // A second parse into the same item overrides earlier values. paypoint sets the price,
        // download time sets the count, resourcetype becomes the id as a string, and stylechange
        // becomes the background style.
        ProjectInfoParser.parseProjectInfo(xml("<sub><integral paypoint='7'/><download time='42'/>"
                + "<websitetype resourcetype='3'/><bgstyle stylechange='1'/></sub>"), item);
        assertEquals(7, item.getPrice());
        assertEquals(42, item.getDownloadCount());
        assertEquals("3", item.getId());
        assertEquals(1, item.getBgStyle());
    }

    @Test
    public void packListKeysStayInsideTheDownloadFolderAndMarkDownloadedPacks() {
        // A folder compressDir/done with subfolders exists before parsing, so the pack whose id is
        // "done" counts as already downloaded.
        new File(StoragePaths.compressDir() + "done").mkdirs();
        for (String name : new String[] {"a", "b", "c"}) {
            new File(StoragePaths.compressDir() + "done/" + name).mkdirs();
        }
        String pack = "<pack userName='u' samallimgpath='s' name='n' version='1' updatetime='t' imgspath='i' "
                + "zippath='http://h/z.zip' zipsize='1KB' pointspay='3' rated='5' bgType='1' zipName='rain.zip' ";
        // Of three packs, the one whose id "../x" would leave the download folder is dropped.
        // "done" comes back downloaded and "fresh" comes back not downloaded.
        List<PictureItem> packs = PackListParser.parsePacks(xml("<packs>" + pack + "id='done'/>" + pack + "id='../x'/>"
                + pack + "id='fresh'/></packs>"), "7");
        assertEquals(2, packs.size());
        assertTrue(packs.get(0).isDownloaded());
        assertFalse(packs.get(1).isDownloaded());
        // The title is zipName without ".zip", the id is the category argument "7" rather than the
        // id attribute, and the price comes from pointspay.
        assertEquals("rain", packs.get(0).getTitle());
        assertEquals("7", packs.get(0).getId());
        assertEquals(3, packs.get(0).getPrice());
    }
}
