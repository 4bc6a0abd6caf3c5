package com.fentalix.screensaver.content.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * Single shared store of PictureItems keyed by getKey, each with an int index.
 */
public final class ItemCache {
    private HashMap items;
    private HashMap indexes;
    private static ItemCache instance = null;

    public static ItemCache getInstance() {
        if (instance == null) {
            instance = new ItemCache();
        }
        return instance;
    }

    private ItemCache() {
        if (indexes == null) {
            items = new HashMap();
            indexes = new HashMap();
        }
    }

    public final int getIndex(PictureItem item) {
        String index = (String) indexes.get(item.getKey());
        // The index is kept as a String and parsed back. An absent key gives -1.
        return index == null ? -1 : Integer.valueOf(index).intValue();
    }

    public final void putIndex(PictureItem item, int index) {
        // A second call with the same key replaces both the item and its index.
        items.put(item.getKey(), item);
        indexes.put(item.getKey(), String.valueOf(index));
    }

    public final ArrayList getItems() {
        ArrayList result = null;
        // Returns null, not an empty list, when nothing is stored. Order follows HashMap keys, not
        // the stored indexes.
        if (indexes.size() != 0) {
            result = new ArrayList();
            Set keys = indexes.keySet();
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
        indexes.remove(key);
        items.remove(key);
    }
}
