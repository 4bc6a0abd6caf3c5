/*
 * Orders file names by the modification time of each name's file under StoragePaths.compressDir(),
 * newest first, and breaks ties by name. A name whose file is missing reads time 0, so it sorts
 * after existing files.
 */
package com.fentalix.screensaver.tools;

import java.io.File;
import java.util.Comparator;

import com.fentalix.screensaver.StoragePaths;

final class FileModifiedComparator implements Comparator {
    public final int compare(Object obj, Object obj2) {
        String str = (String) obj;
        String str2 = (String) obj2;
        File file = new File(StoragePaths.compressDir() + str);
        long lastModified = file.lastModified();
        File file2 = new File(StoragePaths.compressDir() + str2);
        long lastModified2 = file2.lastModified();
        if (lastModified < lastModified2) {
            return 1;
        }
        return lastModified == lastModified2 ? str.compareTo(str2) : -1;
    }
}
