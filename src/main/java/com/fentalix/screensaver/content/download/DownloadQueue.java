/*
 * Singleton that queues picture items for download and keeps a DownloadThread running. keys holds
 * item names so duplicates are dropped, and pending holds the items in the same order. The fields
 * are package-visible so the worker can read and remove entries.
 */
package com.fentalix.screensaver.content.download;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.fentalix.screensaver.content.data.PictureItem;

import java.util.ArrayList;

public class DownloadQueue {
	private static DownloadQueue instance;
	Thread worker;
	ArrayList keys;
	ArrayList pending;
	Context context;

	/**
	 * This constructor leaves every field null; only the instance returned by getInstance has
	 * lists and a context.
	 */
	public DownloadQueue() {
	}

	private DownloadQueue(Context context) {
		this.keys = new ArrayList();
		this.pending = new ArrayList();
		this.context = context;
	}

	public static DownloadQueue getInstance(Context context) {
		// The context passed on the first call is the one kept; contexts passed later are ignored.
		if (instance == null) {
			instance = new DownloadQueue(context);
		}
		return instance;
	}

	public static String getVersionName(Context context) {
		try {
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(
					context.getPackageName(), 0);
			String version = packageInfo.versionName;

			// An empty version name is returned as null, the same as a failed lookup.
			if ((version != null) && (version.length() > 0)) {
				return version;
			}

			return null;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return null;
	}

	public final synchronized void enqueue(PictureItem pictureItem) {
		// A duplicate name is skipped, but the worker check below still runs, so enqueueing the
		// same item again can restart a stopped worker.
		if (!this.keys.contains(pictureItem.getName())) {
			this.keys.add(pictureItem.getName());
			this.pending.add(pictureItem);
		}
		if ((this.worker == null) || (!this.worker.isAlive())) {
			this.worker = new DownloadThread(this);
			this.worker.start();
		}
	}
}
