/*
 * Names the two places a SourceItem can come from. SourceItem stores the constant's name.
 */
package com.fentalix.screensaver.content.data;

public enum StorageType {
    sdcard, assests;
}
