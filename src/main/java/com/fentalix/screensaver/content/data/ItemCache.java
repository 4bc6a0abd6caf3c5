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
        String i = (String) indexes.get(item.getKey());
        // The index is kept as a String and parsed back. An absent key gives -1.
        return i == null ? -1 : Integer.valueOf(i).intValue();
    }

    public final void putIndex(PictureItem m, int i) {
        // A second call with the same key replaces both the item and its index.
        items.put(m.getKey(), m);
        indexes.put(m.getKey(), String.valueOf(i));
    }

    public final ArrayList getItems() {
        ArrayList m = null;
        // Returns null, not an empty list, when nothing is stored. Order follows HashMap keys, not
        // the stored indexes.
        if (indexes.size() != 0) {
            m = new ArrayList();
            Set keys = indexes.keySet();
            if (keys != null) {
                Iterator it = keys.iterator();

                while (it.hasNext()) {
                    m.add((PictureItem) items.get(it.next()));
                }
            }
        }
        return m;
    }

    public final void removeItem(PictureItem m) {
        String key = m.getKey();
        indexes.remove(key);
        items.remove(key);
    }
}
