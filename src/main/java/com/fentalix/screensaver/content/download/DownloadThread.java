/*
 * Downloads the small image of each queued picture, one after another, on its own thread, and
 * broadcasts each saved file. Each pass reads the head of the queue's pending list, whose keys
 * list runs in step with it. It fetches the image over HTTP into a folder for that item, then
 * removes the head of both lists under the queue's lock. Once the lists are empty, it clears the
 * queue's worker and ends.
 */
package com.fentalix.screensaver.content.download;

import android.content.Intent;
import android.os.Bundle;

import com.fentalix.screensaver.ErrorReporter;
import com.fentalix.screensaver.StoragePaths;
import com.fentalix.screensaver.content.data.PictureItem;
import com.fentalix.screensaver.tools.SettingsHelper;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

final class DownloadThread extends Thread {
	private DownloadQueue queue;
	
	DownloadThread(DownloadQueue queue) {
		this.queue = queue;
	}
	
	@Override
	public final void run() {
		while(queue.keys.size() > 0) {
			// 获取下载项信息
			PictureItem item = (PictureItem) queue.pending.get(0);
			
			try {
				// 下载图片
				String dir = StoragePaths.compressDir() + item.getKey() + "/";
				String imageUrl = item.getSmallImage();
				// With key "a1" and a URL ending in "/p.jpg", the file is dir + "a1small.jpg"
				// inside folder "a1/". A URL with no dot makes substring(-1) throw, which the
				// generic catch swallows, so that item is dropped.
				String smallImagePath = dir + item.getKey() + "small" + imageUrl.substring(imageUrl.lastIndexOf("."));
				
				// 下载图片缩略图
				URL url = new URL(imageUrl);	
				HttpURLConnection conn = (HttpURLConnection)url.openConnection();
				conn.setRequestProperty("User-Agent", "PacificHttpClient");
				conn.setConnectTimeout(30*1000);
				conn.setReadTimeout(30*1000);
				// getInputStream throws IOException when the host can't be reached, a timeout
				// passes or the server answers with an error status; the catches below absorb it
				// and the loop still moves on.
				InputStream is = conn.getInputStream();					
				// The broadcast is sent only when writeStreamToFile reports success; receivers
				// find the item's id under "resourceType".
				if(SettingsHelper.writeStreamToFile(is, dir, smallImagePath)) {
					Intent intent = new Intent();   
			        Bundle bundle = new Bundle();
			        intent.setAction("net_downover_picture");//Action
			        bundle.putString("resourceType", item.getId());//存放固定属性id
			        intent.putExtras(bundle);//放入bundle
			        queue.context.sendBroadcast(intent);//发送广播
				} else
					ErrorReporter.logError(this, "复制网络的图片出错了!");
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
			}
			
			// 移除
			// Removal runs on success and failure alike, so a failing item is dropped rather than
			// retried. It and the end of the loop happen under the lock that enqueue holds.
			synchronized (queue) {
				// Both lists lose index 0 together, so keys and pending stay aligned index by
				// index.
				queue.keys.remove(0);
				queue.pending.remove(0);
				if (queue.keys.size() == 0) {
					queue.worker = null;
					return;
				}
			}
		}
	}
}
