/*
 * Records where an entry lives as a StorageType name. The constructor sets sdcard, useAssets
 * switches to assests, and getSource returns that string.
 */
package com.fentalix.screensaver.content.data;

public final class SourceItem extends ItemInfo {
    private String source;

    public SourceItem() {
        source = StorageType.sdcard.toString();
    }

    public final void useAssets(int index) {
        source = StorageType.assests.toString();
    }

    public final String getSource() {
        return source;
    }
}
