/*
 * Process-wide in-memory store reached through getInstance. It holds a list of SourceItems, a map
 * from group id to lists of PictureItems, and a map of named ImageEntry queues. The group map
 * starts with an empty "-1" list. The queue names are "download_to_local_picture" and
 * "bgs_image_unload". Range methods hand out subList views, so callers can see and change the
 * stored lists. Adding to a list while a view of it is held invalidates that view.
 */
package com.fentalix.screensaver.content.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class ContentRepository {
    private List sources = null;
    private HashMap groups = null;
    private HashMap queues = null;
    private static ContentRepository instance = null;

    public static ContentRepository getInstance() {
        if (instance == null) {
            instance = new ContentRepository();
        }
        return instance;
    }

    private ContentRepository() {
        if (groups == null) {
            sources = new ArrayList();
            groups = new HashMap();
            groups.put("-1", new ArrayList());
        }
        if (queues == null) {
            queues = new HashMap();
        }
    }

    public final PictureItem getItem(int index, String id) {
        // A missing group has size 0, so getItem returns null for it at any index from 0 up.
        if (index >= getGroupSize(id)) {
            return null;
        } else {
            return (PictureItem) ((List) groups.get(id)).get(index);
        }
    }

    public final SourceItem getSourceItem(int index) {
        if (index >= getSourceCount()) {
            return null;
        } else {
            return (SourceItem) sources.get(index);
        }
    }

    public final List getRange(int i, int count) {
        List items = null;
        if (count == -1) {
            items = sources;
        } else {
            // count is an exclusive end index and the result is a live view. With size 10,
            // getRange(0, 10) returns the list itself, and getRange(3, 10) the last 7 items.
            items = sources.subList(i, count);
            if (i == 0 && count == sources.size()) {
                items = sources;
            }
        }
        return items;
    }

    public final List getGroupRange(int i, int count, String id) {
        List items;
        // With -1 the whole stored list is returned. Otherwise i to count is a half-open subList
        // view of the group.
        if (count == -1)
            items = (List) groups.get(id);
        else
            items = ((List) groups.get(id)).subList(i, count);
        return items;
    }

    public final List getGroup(String id) {
        return "-1".equals(id) ? (List) groups.get("-1") : (List) groups.get(id);
    }

    public final void putGroup(String id, List items) {
        // On the first put the caller's own list becomes the group, so later changes to it show
        // here. After that, items are appended one by one.
        if (groups.get(id) == null)
            groups.put(id, items);
        else {
            for (int i = 0; i < items.size(); i++)
                ((List) groups.get(id)).add((PictureItem) items.get(i));
        }
    }

    public final void addDownloadItem(ImageEntry item) {
        ((List) queues.get("download_to_local_picture")).add(item);
    }

    public final void addSourceItem(SourceItem item) {
        // Single sources go to the front, while addSourceItems appends to the end.
        sources.add(0, item);
    }

    public final void addSourceItems(List items) {
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                sources.add((SourceItem) items.get(i));
            }
        }
    }

    public final void addGroupItems(List items, String id) {
        if (items != null) {
            // Unlike putGroup, a fresh list is made, so the caller's list is never adopted.
            if (groups.get(id) == null) {
                List newItems = new ArrayList();
                groups.put(id, newItems);
            }
            for (int i = 0; i < items.size(); i++) {
                ((List) groups.get(id)).add((PictureItem) items.get(i));
            }
        }
    }

    /**
     * 0 for a group that is not loaded yet.
     */
    public final int getGroupSize(String id) {
        return groups.get(id) == null ? 0 : ((List) groups.get(id)).size();
    }

    public final List getDownloadQueue() {
        // Created on the first call, so after this getBackgrounds no longer returns null.
        if (queues.get("download_to_local_picture") == null) {
            queues.put("download_to_local_picture", new ArrayList());
        }
        return (List) queues.get("download_to_local_picture");
    }

    /**
     * The downloaded-backgrounds queue, or null while nothing has created it.
     */
    public final List getBackgrounds() {
        return (List) queues.get("download_to_local_picture");
    }

    public final void addUnloadItems(List items) {
        // The first call adopts the caller's list as the unload queue, and later calls append.
        // addDownloadItems follows the same rule for the download queue.
        if (queues.get("bgs_image_unload") == null) {
            queues.put("bgs_image_unload", items);
        } else {
            for (int i = 0; i < items.size(); i++) {
                ((List) queues.get("bgs_image_unload")).add((ImageEntry) items.get(i));
            }
        }
    }

    public final void removeSourceItem(int index) {
        // Each later source moves down one index.
        sources.remove(index);
    }

    public final List getUnloadQueue() {
        return (List) queues.get("bgs_image_unload");
    }

    public final void addDownloadItems(List items) {
        if (queues.get("download_to_local_picture") == null) {
            queues.put("download_to_local_picture", items);
        } else
            for (int i = 0; i < items.size(); i++) {
                ((List) queues.get("download_to_local_picture")).add((ImageEntry) items.get(i));
            }
    }

    // -1 clears everything, -2 the unload queue, 0 the sources, any other value the group with that id.
    public final void clear(int index) {
        switch (index) {
            case -1:
                // Clearing the maps also drops the "-1" group and both queues, so getGroup("-1")
                // and getBackgrounds return null until they are refilled.
                sources.clear();
                if (groups != null)
                    groups.clear();
                if (queues != null)
                    queues.clear();
                break;
            case -2:
                ((List) queues.get("bgs_image_unload")).clear();
                break;
            case 0:
                sources.clear();
                break;
            default: {
                // Only the list is emptied and the key stays, so a later putGroup appends to it
                // instead of adopting a new list. Example: clear(5) empties group "5".
                if (groups.get(String.valueOf(index)) != null)
                    ((List) groups.get(String.valueOf(index))).clear();
                break;
            }
        }
    }

    public final int getSourceCount() {
        return sources.size();
    }
}
