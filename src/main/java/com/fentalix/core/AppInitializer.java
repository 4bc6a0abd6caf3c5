/*
 * Process-wide setup. The singleton's init hands StoragePath the application context.
 */
package com.fentalix.core;

import android.content.Context;

import com.fentalix.screensaver.content.data.StoragePath;

/**
 * 程序启动时的全局初始化：存储路径在没有外部存储时要用到应用的 Context，
 * 锁屏可能在任何界面打开之前就被启动
 */
public final class AppInitializer {
	private static AppInitializer instance;

	private AppInitializer() {
	}

	public static synchronized AppInitializer getInstance(Context context) {
		if (instance == null) {
			instance = new AppInitializer();
		}
		return instance;
	}

	public void init(Context context) {
		// The application context is stored, not the caller's, so it lives as long as the process
		// and not just as long as one screen.
		StoragePath.appContext = context.getApplicationContext();
	}
}
