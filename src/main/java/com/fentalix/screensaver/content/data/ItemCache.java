package com.fentalix.screensaver.content.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * Single shared store of PictureItems keyed by getKey, each with its download progress in percent.
 */
public final class ItemCache {
    private HashMap items;
    private HashMap progress;
    private static ItemCache instance = null;

    public static ItemCache getInstance() {
        if (instance == null) {
            instance = new ItemCache();
        }
        return instance;
    }

    private ItemCache() {
        if (progress == null) {
            items = new HashMap();
            progress = new HashMap();
        }
    }

    public final int getProgress(PictureItem item) {
        String percent = (String) progress.get(item.getKey());
        // The percent is kept as a String and parsed back. An absent key gives -1.
        return percent == null ? -1 : Integer.valueOf(percent).intValue();
    }

    public final void putProgress(PictureItem item, int percent) {
        // A second call with the same key replaces both the item and its progress.
        items.put(item.getKey(), item);
        progress.put(item.getKey(), String.valueOf(percent));
    }

    public final ArrayList getItems() {
        ArrayList result = null;
        // Returns null, not an empty list, when nothing is stored. Order follows HashMap keys.
        if (progress.size() != 0) {
            result = new ArrayList();
            Set keys = progress.keySet();
            if (keys != null) {
                Iterator it = keys.iterator();

                while (it.hasNext()) {
                    result.add((PictureItem) items.get(it.next()));
                }
            }
        }
        return result;
    }

    public final void removeItem(PictureItem item) {
        String key = item.getKey();
        progress.remove(key);
        items.remove(key);
    }
}
