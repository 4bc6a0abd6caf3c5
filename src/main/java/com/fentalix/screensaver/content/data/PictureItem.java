/*
 * Adds to ItemInfo the key that ItemCache stores items under, a loaded flag that markLoaded only
 * ever sets, and a downloaded flag that can be set either way. Both flags start false.
 */
package com.fentalix.screensaver.content.data;

public final class PictureItem extends ItemInfo {
    private boolean loaded = false;
    private String key;
    private boolean downloaded;

    public final void setDownloaded(boolean b) {
        downloaded = b;
    }

    public final void setKey(String k) {
        key = k;
    }

    public final String getKey() {
        return key;
    }

    public final boolean isDownloaded() {
        return downloaded;
    }

    public final void markLoaded() {
        loaded = true;
    }

    public final boolean isLoaded() {
        return loaded;
    }

}
