/*
 * Scans the bg download folder on its own thread for image files. It wraps each path in an
 * ImageEntry, adds the entries as download items in ContentRepository, then broadcasts that the
 * local load is over.
 */
package com.fentalix.screensaver.bg.loader;

import android.content.Intent;

import com.fentalix.screensaver.StoragePaths;
import com.fentalix.screensaver.content.data.ContentRepository;
import com.fentalix.screensaver.content.data.ImageEntry;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

//从文件夹中读出来，再写进item～～～
final class LocalScanThread extends Thread {
	private ContentFetcher owner;
	
	LocalScanThread(ContentFetcher owner) {
		this.owner = owner;
	}
	
	@Override
	public final void run() {
		super.run();
		
		List items = new ArrayList();
		String dir = StoragePaths.bgDir();
		List extensions = new ArrayList();
		extensions.add(".jpg");
		extensions.add(".png");
		extensions.add("gif");
		// listFiles returns full paths and never null; a missing or empty folder gives an empty
		// list.
		List files = ImageListLoader.listFiles(this.owner.context, extensions, dir);
		// With no matching files the queue is still created and the load still reported, so that
		// nobody waits for it.
		if (files != null) {
			for (Iterator iterator = files.iterator(); iterator.hasNext();) {
				String file = (String) iterator.next();
				ImageEntry item = new ImageEntry();
				item.setPath(file);
				items.add(item);
			}
			
			// Added before the broadcast so that receivers can read the new items.
			ContentRepository.getInstance().addDownloadItems(items);
			
			Intent intent = new Intent();
			intent.setAction("bgs_download_local_image_loadover");
			this.owner.context.sendBroadcast(intent);
		}
	}
}
