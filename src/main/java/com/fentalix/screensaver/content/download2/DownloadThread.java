/*
 * Performs one pack install off the main thread for ContentManager.startDownload. It first picks
 * the dialog to show: 1 when a chosen http background image is not yet cached as a decodable file,
 * otherwise 2. Then, after decrypting the work's key if needed, it clears the mode's route
 * directory, unpacks the zip, writes the background xml, checks the key and downloads the chosen
 * image. It finishes by indexing the route root and broadcasting the result. Message 3 closes the
 * dialog at the end, or after a failed decryption.
 */
package com.fentalix.screensaver.content.download2;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;

import com.fentalix.screensaver.tools.FileStreamIndex;
import com.fentalix.screensaver.ErrorReporter;
import com.fentalix.screensaver.ResourceHelper;
import com.fentalix.screensaver.StoragePaths;
import com.fentalix.screensaver.bg.loader.ImageDownloader;
import com.fentalix.screensaver.content.util.LocationStore;
import com.fentalix.screensaver.content.util.SoundPlayer;
import com.fentalix.screensaver.content.data.BgXmlStore;
import com.fentalix.screensaver.content.data.ItemInfo;
import com.fentalix.screensaver.content.data.PictureItem;
import com.fentalix.screensaver.tools.SettingsHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 下载事务线程
 * */
final class DownloadThread extends Thread {

	private final ItemInfo resource;
	/**
	 * Selects the route and resource directories, and is sent back in the broadcast as
	 * broswer_or_apply.
	 */
	private final int mode;
	private ContentManager manager;

	DownloadThread(ContentManager manager,ItemInfo resource,
			int mode) {
		super();
		this.manager = manager;
		this.resource = resource;
		this.mode = mode;
	}

	@Override
	public final void run() {
		super.run();

		String picName = null;
		int id = 1;

		SharedPreferences preferences = manager.context.getSharedPreferences(
				"bgs_choose_name", 0);
		// bgs_choose_key holds the chosen background: an http URL for a network image, or
		// otherwise a local value that is passed straight to the downloader.
		String keyword = preferences.getString("bgs_choose_key", null);
		// 网络动态图片
		if (keyword == null || !keyword.startsWith("http")) {
			id = 2;
		} else {
			// 网络图片，http开头的表示申明网络动态图片。
			picName = preferences.getString("bgs_choose_key", null);
			String path = null;
			if (picName != null) {
				// The cache file name is the URL's last path segment, e.g. .../img/a.jpg is cached
				// as bgDir+"a.jpg".
				path = StoragePaths.bgDir() + picName.substring(picName.lastIndexOf("/") + 1);
			}
			if (path != null) {
				File localFile = new File(path);
				// 判断本地的缓存是否存在
				if (localFile.exists()) {
					// 判断该文件路径下面的东西能否转化为图片
					FileInputStream fi;
					try {
						fi = new FileInputStream(path);
						Bitmap b = BitmapFactory.decodeStream(fi);
						fi.close();
						// A cached file that decodes counts as present (id 2). One that does not
						// decode is deleted and id stays 1, as it also does when reading throws.
						if (b != null) {// 如果转化后的图片不为空，表示存在图片
							b.recycle();
							id = 2;
						} else {// 如果为空，无法转化为图片则删除原来的文件
							new File(path).delete();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

		Message m = manager.handler.obtainMessage();
		m.what = id;
		manager.handler.sendMessage(m);
		
		// 作品密钥，含下划线时需要先解密
		String codeNumber = this.resource.getCachePath();

		// A failed decryption closes the dialog and returns before any files under routeRoot are
		// touched.
		if (codeNumber != null && codeNumber.contains("_")) {
			try {
				// Only a key containing an underscore is decrypted, and the decrypted value
				// replaces it before verifySecret.
				codeNumber = LocationStore.decryptPayload(codeNumber).getValue();
			} catch (Exception e) {
				ErrorReporter.report(manager.context, "\u5728\u5f53\u524d\u7684\u754c\u9762\uff0c\u83b7\u53d6\u5916\u90e8\u7684xml\u63cf\u8ff0\u6587\u4ef6\u7684\u65f6\u5019\uff0c\u5c06\u5b83\u89e3\u5bc6\u51fa\u9519!");
				e.printStackTrace();
				manager.handler.sendEmptyMessage(3);
				return;
			}
		}
		// 删除解决方案的具体东西
		StoragePaths path = new StoragePaths();
		// Removes this mode's old files before the new zip is unpacked into the same routeRoot.
		SettingsHelper.deleteFiles(manager.context, path.routeRoot(manager.context, mode), null);

		// 下载东西并解压
		String zipFilePath;
		// A server pack is read from compressDir+key/key.zip, e.g. key 42 gives 42/42.zip, and
		// this branch casts the resource to PictureItem. Any other zip path is used as given.
		if (this.resource.getZipPath().startsWith("http://")) {
			// 来自后台的http
			zipFilePath = StoragePaths.compressDir()+((PictureItem)resource).getKey()+"/"+((PictureItem)resource).getKey()+".zip";
		} else {
			zipFilePath = resource.getZipPath();
		}
		
		String routeRoot = path.routeRoot(manager.context, mode);

		String resourceDir = path.resourceDir(manager.context,mode);
		
		// 复制到filepath文件夹并解压
		SettingsHelper.copyResource(manager.context, zipFilePath,routeRoot,resourceDir,manager.context.getResources()
				.getString(ResourceHelper.getResId(manager.context, "keyword")));

		// 写入背景xml
		BgXmlStore xmlStore = new BgXmlStore(manager.context);
		// The background xml is written from resourceDir before that file is deleted on the next
		// lines.
		xmlStore.writeBgXml(resourceDir, mode);

		// 删除资源文件
		File resourcexmlFile = new File(resourceDir);
		resourcexmlFile.delete();
		
		// 判段作品密码是否正确
		boolean isValidity = SoundPlayer.verifySecret(codeNumber,path.routeRoot(manager.context, mode));// 密钥

		// 下载图片
		if (keyword != null) {
			ImageDownloader downloader = new ImageDownloader(manager.context);
			String key = preferences
					.getString("bgs_choose_big_image", null);
			// 如果是网络地址
			if (keyword.startsWith("http")) {
				String newpath = StoragePaths.bgDir() + keyword.substring(keyword.lastIndexOf("/") + 1);
				// A network image passes the big-image preference together with the cache path,
				// while a local value is passed with no source.
				downloader.download(key, newpath, mode);
			} else {
				downloader.download(null, keyword, mode);
			}
		}

		// Reindexes the route root once all files for this mode are in place.
		FileStreamIndex.getInstance().loadResource(routeRoot);

		// 广播下载结果
		Intent intent = new Intent();
		intent.setAction("content_screen_broswer");
		Bundle bundle = new Bundle();
		bundle.putBoolean("resource_can_use", isValidity);// 资源是否可用。
		bundle.putInt("broswer_or_apply", mode);// 作为解决方案的id
		intent.putExtras(bundle);
		manager.context.sendBroadcast(intent);
		// Message 3 goes out 500 ms after the broadcast and closes the dialog shown at the start.
		try {
			sleep(500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		Message msg = manager.handler.obtainMessage();
		msg.what=3;
		manager.handler.sendMessage(msg);
	}
}
