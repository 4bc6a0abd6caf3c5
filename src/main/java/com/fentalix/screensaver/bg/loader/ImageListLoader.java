/*
 * Lists candidate files: bare asset names at the assets root and full paths in a folder, each
 * filtered by suffix. Both return a possibly empty list and report errors through ErrorReporter
 * instead of throwing. It also receives the list fetched from the website, queues it in
 * ContentRepository and broadcasts that it is ready.
 */
package com.fentalix.screensaver.bg.loader;

import android.content.Context;
import android.content.Intent;

import com.fentalix.screensaver.ErrorReporter;
import com.fentalix.screensaver.content.data.ContentRepository;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * ImageListLoader lists the files in the assets and in a directory,
 * and passes on the image list from the website.
 */
public class ImageListLoader {
	
	ContentFetcher owner;
	
	public ImageListLoader() {
		
	}
	
	ImageListLoader(ContentFetcher owner) {
		this.owner = owner;
	}

	public static List listAssets(Context context, final String extension) {
		List files = new ArrayList();
		try {
			// Only the root of the assets is listed, and names come back without any folder
			// prefix.
			String[] list = context.getResources().getAssets().list("");
			if (list == null || list.length == 0)
				return files;
			
			if (extension == null) {
				for (int i = 0; i < list.length; i++) {
					files.add(list[i]);
				}
			} else {
				for (int i = 0; i < list.length; i++) {
					if (list[i].endsWith(extension)) {
						files.add(list[i]);
					}
				}
			}
		} catch (Exception e) {
			ErrorReporter.showError(context, "读取assets下面的压缩文件失败了!");
			return files;
		}
		return files;
	}

	/**
	 * @param path - 不以"/"结尾时会自动补上
	 */
	public static List listFiles(Context context, List extensionList, String path) {
		if (!path.endsWith("/")) {
			path = path + "/";
		}
		List files = new ArrayList();
		try {
			File file = new File(path);
			// File.list gives null when the path is missing or is not a folder, and that case
			// returns an empty list.
			String[] list = file.list();
			if (list == null || list.length == 0) {
				return files;
			} else {
				if (extensionList == null || extensionList.size() == 0) {
					for (int i = 0; i < list.length; i++) {
						files.add(path + list[i]);
					}
					return files;
				} else {
					for (int i = 0; i < list.length; i++) {
						// The break stops at the first matching suffix, so a file is added once
						// even if several suffixes match it.
						for (Iterator iterator = extensionList.iterator(); iterator.hasNext();) {
							String extension = (String) iterator.next();
							if (list[i].endsWith(extension)) {
								files.add(path + list[i]);
								break;
							}
						}
					}
				}
			}
		} catch (Exception e) {
			ErrorReporter.showError(context, "读取文件夹"+path+"下面的文件失败！");
			return files;
		}
		
		return files;
	}

	/**
	 * 从网络下载好图片后，会在这个方法中立即将其写进任务队列～～～
	 */
	public void onWebsitePicsDownloaded(List items) {
		// Items are queued before the broadcast so that receivers find them in the repository;
		// owner must have been set through the package constructor.
		ContentRepository.getInstance().addUnloadItems(items);
		Intent intent = new Intent();
		intent.setAction("bgs_download_website_pic_over");
		owner.context.sendBroadcast(intent);
	}
}
