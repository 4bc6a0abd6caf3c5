/*
 * Puts background content into per-route folders found through StoragePaths and the stored
 * Context. exportBgXml cleans the route folder through PackManager, then copies an image into it.
 * writeBgXml unzips an archive into the route root. The no-argument constructor leaves context
 * null.
 */
package com.fentalix.screensaver.content.data;

import android.content.Context;

import com.fentalix.screensaver.StoragePaths;
import com.fentalix.screensaver.bg.loader.PackManager;
import com.fentalix.screensaver.tools.SettingsHelper;

import java.util.ArrayList;
import java.util.List;

public class BgXmlStore {
    private Context context;

    public BgXmlStore() {
    }

    public BgXmlStore(Context c) {
        context = c;
    }

    /**
     * Cuts the list into rows of three, closing a row at every third item and at the last item.
     * Example: 7 items give rows 0-2, 3-5 and 6. An empty list gives no rows.
     */
    public static List groupRows(List items) {
        List result = new ArrayList();
        List row = new ArrayList();
        for (int i = 0; i < items.size(); i++) {
            if (i % 3 != 2 && i != items.size() - 1) {
                row.add((PictureItem) items.get(i));
            } else {
                row.add((PictureItem) items.get(i));

                result.add(row);
                row = new ArrayList();
            }
        }

        return result;
    }

    public void exportBgXml(String image, int route) {
        StoragePaths sp = new StoragePaths();
        String folderPath = sp.bgRouteDir(context, route);
        // Runs on the route folder before the image is copied into it.
        PackManager.cleanDirectory(folderPath, "bg.xml");
        SettingsHelper.copyFileToDirectory(image, folderPath);
    }

    public void writeBgXml(String archive, int route) {
        StoragePaths sp = new StoragePaths();
        // Unzips the archive into the route root for the given route.
        PackManager.unzip(archive, sp.routeRoot(context, route), null);
    }
}
