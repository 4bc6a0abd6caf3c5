package com.fentalix.screensaver.content.data;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public final class StoragePath {
    private static StoragePath instance = null;
    public static Context appContext = null;
    private String dir;

    private StoragePath() {
        // When storage is mounted, dir is the external root with a trailing separator. Otherwise
        // it is the app files dir, with one too. appContext must be set before the first getInstance
        // in that case.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            this.dir = Environment.getExternalStorageDirectory() + File.separator;
        } else {
            this.dir = appContext.getFilesDir().toString() + File.separator;
        }
    }

    /**
     * dir is fixed on the first call and never rechecked.
     */
    public static StoragePath getInstance() {
        if (instance == null) {
            instance = new StoragePath();
        }
        return instance;
    }

    public final String getDir() {
        return dir;
    }
}
