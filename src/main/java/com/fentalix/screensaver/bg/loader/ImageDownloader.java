/*
 * Fetches one background image into the bg download folder and records it. An existing non-empty
 * file is only registered in the background XML at its position. Otherwise ContentLoader downloads
 * it, and on success the file is registered, wrapped as an ImageEntry and handed to
 * ContentFetcher. A failed download shows a toast on the UI thread.
 */
package com.fentalix.screensaver.bg.loader;

import android.app.Activity;
import android.content.Context;

import com.fentalix.screensaver.StoragePaths;
import com.fentalix.screensaver.content.data.BgXmlStore;
import com.fentalix.screensaver.content.data.ImageEntry;
import com.fentalix.screensaver.content.parse.ContentLoader;

import java.io.File;

//ImageDownloader类是仅仅是为了下载图片。。。
public class ImageDownloader {
	
	/**
	 * Keeps the text after the last slash under bgDir, where download saves. For example, a/b/c.jpg
	 * gives bgDir() + c.jpg.
	 */
	public static String fileNameOf(String filePath) {
		String dir = StoragePaths.bgDir();
        String fileName = dir + filePath.substring(filePath.lastIndexOf("/")+1);
        return fileName;
	}
	
	//两个路径，一个是连接路径，一个是本地路径，位置标识
	public void download(String link, String filePath, int position) {
		File file = new File(filePath);
        if (file.exists() && file.length() > 0) {
        	
        	//如果已经下载好，就将其加入xml中，返回～
        	BgXmlStore backgroundStore = new BgXmlStore(this.context);
        	backgroundStore.exportBgXml(filePath, position);
        	
		} else {
			
			ContentLoader loader = new ContentLoader(this.context);
			String dir = StoragePaths.bgDir();
			// Saves under bgDir with filePath's last segment as the name, so the existence check
			// above and the saved file agree only when filePath already lies in bgDir, as
			// fileNameOf builds it.
			boolean successful = loader.download(link, dir, filePath.substring(filePath.lastIndexOf("/")+1));
			if (successful) {
				
				BgXmlStore backgroundStore = new BgXmlStore(this.context);
				backgroundStore.exportBgXml(filePath, position);
				
				ImageEntry imageEntry = new ImageEntry();
				imageEntry.setUrl(filePath);
				imageEntry.setPath(filePath);
				
				ContentFetcher fetcher = new ContentFetcher(this.context);
				//得到一个图片的具体地址，并加入源
				fetcher.addWebsiteItem(imageEntry);
				
			} else {
				((Activity) this.context).runOnUiThread(new ShowLoadFailToast(this));
			}
			
		}
	}
	
	Context context;
	public ImageDownloader() {
		
	}
	
	public ImageDownloader(Context context) {
		this.context = context;
	}
}
