/*
 * Background loop that downloads each pending item's large preview image into compressDir()/key/
 * and broadcasts net_downloading_big_image when the write succeeds. It always takes the head of
 * the manager's pending list and removes that entry from both keys and pending after each attempt,
 * so a failed I/O attempt does not stall the queue. It stops once keys is empty, clearing the
 * manager's worker reference.
 */
package com.fentalix.screensaver.content.download;

import android.content.Intent;
import android.os.Bundle;

import com.fentalix.screensaver.ErrorReporter;
import com.fentalix.screensaver.StoragePaths;
import com.fentalix.screensaver.content.data.PictureItem;
import com.fentalix.screensaver.tools.SettingsHelper;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

final class DownloadWorker extends Thread {
	private PictureManager manager;

	DownloadWorker(PictureManager manager) {
		this.manager = manager;
	}

	private static boolean isInsideDir(String baseDir, File file)
			throws IOException {
		String basePath = new File(baseDir).getCanonicalPath();
		String target = file.getCanonicalPath();
		return target.startsWith(basePath.endsWith(File.separator) ? basePath
				: basePath + File.separator);
	}

	@Override
	public final void run() {
		while (this.manager.keys.size() > 0) {
			PictureItem item = (PictureItem) this.manager.pending
					.get(0);

			try {
				String sourceDir = StoragePaths.compressDir()
						+ item.getKey() + "/";

				String imgUrl = item.getBigImage();
				// For example, key "k1" and URL ".../p.png" give compressDir()+"k1/k1big.png".
				String imgLocalPath = sourceDir
						+ item.getKey()
						+ "big"
						+ imgUrl.substring(imgUrl.lastIndexOf("."));
				// A resolved path outside compressDir() is thrown as an IOException, so it takes
				// the same log-and-skip route as a network failure.
				if (!isInsideDir(StoragePaths.compressDir(),
						new File(imgLocalPath))) {
					throw new IOException("invalid resource path");
				}

				URL url = new URL(imgUrl);
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				conn.setRequestProperty("User-Agent", "SampleHttpClient");
				conn.setConnectTimeout(30000);
				conn.setReadTimeout(30000);
				boolean written = SettingsHelper.writeStreamToFile(
						conn.getInputStream(), sourceDir, imgLocalPath);

				if (written) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					intent.setAction("net_downloading_big_image");
					bundle.putString("net_id", item.getKey());
					bundle.putString("resourceType", item.getId());
					intent.putExtras(bundle);
					this.manager.context.sendBroadcast(intent);
				} else {
					// When the write reports failure, no broadcast is sent and the item is still
					// removed below.
					ErrorReporter.report(this, "复制网络的图片出错了!");
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			// Removal and the end of the loop happen under the lock that enqueue holds, so an item
			// added meanwhile is either seen here or gets a new worker.
			synchronized (this.manager) {
				this.manager.keys.remove(0);
				this.manager.pending.remove(0);
				if (this.manager.keys.size() == 0) {
					this.manager.worker = null;
					return;
				}
			}
		}
	}
}
