/*
 * Downloads one resource pack on its own thread. It writes description.xml into the target folder,
 * streams the zip into that folder while broadcasting throttled progress, then registers a local
 * SourceItem and broadcasts 100% followed by a download-finished action. Failures are posted to
 * the UI thread through DownloadFailedRunnable or SlowSpeedRunnable, so the context must be an
 * Activity.
 */
package com.fentalix.screensaver.content.download;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Xml;

import com.fentalix.screensaver.StoragePaths;
import com.fentalix.screensaver.content.data.ContentRepository;
import com.fentalix.screensaver.content.data.ItemCache;
import com.fentalix.screensaver.content.data.ItemInfo;
import com.fentalix.screensaver.content.data.PictureItem;
import com.fentalix.screensaver.content.data.SourceItem;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.xmlpull.v1.XmlSerializer;

public final class DownloadTask extends Thread {
	private String path;
	private PictureItem item;
	Context context;
	/**
	 * resourceId and resourceType are echoed in the finished broadcast and passed to
	 * SlowSpeedRunnable's cleanup; resourceType also becomes the local item's id.
	 */
	int resourceId;
	String resourceType;

	public DownloadTask(String path, PictureItem item, Context context,
			int resourceId, String resourceType) {
		this.path = path;
		this.item = item;
		this.context = context;
		this.resourceId = resourceId;
		this.resourceType = resourceType;
	}

	/**
	 * Both paths are compared in canonical form, and the file is accepted only if its path starts
	 * with the base folder plus a separator. For example, base "/sd/x" with key "../y" resolves to
	 * "/sd/y" and is rejected.
	 */
	private static boolean isInsideDir(String baseDir, File file)
			throws IOException {
		String basePath = new File(baseDir).getCanonicalPath();
		String target = file.getCanonicalPath();
		return target.startsWith(basePath.endsWith(File.separator) ? basePath
				: basePath + File.separator);
	}

	/**
	 * Replaces any existing description.xml with one sub element whose children each carry one
	 * item field as an attribute. I/O errors are only logged, so the download continues without
	 * the file.
	 */
	private static final void writeDescription(ItemInfo info, String path) {
		String fileName = path + "description.xml";
		File file = new File(fileName);
		if (file.exists()) {
			file.delete();
		}
		try {
			file.createNewFile();
			FileWriter writer = new FileWriter(file);
			XmlSerializer xmlSe = Xml.newSerializer();
			xmlSe.setOutput(writer);
			xmlSe.startDocument("utf-8", Boolean.valueOf(true));
			xmlSe.startTag(null, "sub");

			xmlSe.startTag(null, "prjocet");
			xmlSe.attribute(null, "name", info.getName());
			xmlSe.attribute(null, "icon_title", info.getName());
			xmlSe.endTag(null, "prjocet");

			xmlSe.startTag(null, "author");
			xmlSe.attribute(null, "authorname", info.getAuthor());
			xmlSe.endTag(null, "author");

			xmlSe.startTag(null, "secretword");
			xmlSe.attribute(null, "key", info.getTitle());
			xmlSe.endTag(null, "secretword");

			xmlSe.startTag(null, "integral");
			xmlSe.attribute(null, "paypoint", String.valueOf(info.getPrice()));
			xmlSe.endTag(null, "integral");

			xmlSe.startTag(null, "version");
			xmlSe.attribute(null, "workversion", info.getVersion());
			xmlSe.endTag(null, "version");

			xmlSe.startTag(null, "capacity");
			xmlSe.attribute(null, "worksize", info.getSize());
			xmlSe.endTag(null, "capacity");

			xmlSe.startTag(null, "lasttime");
			xmlSe.attribute(null, "modification", info.getModifiedTime());
			xmlSe.endTag(null, "lasttime");

			xmlSe.startTag(null, "download");
			xmlSe.attribute(null, "time", String.valueOf(info.getDownloadCount()));
			xmlSe.endTag(null, "download");

			xmlSe.startTag(null, "websitetype");
			xmlSe.attribute(null, "resourcetype", info.getId());
			xmlSe.endTag(null, "websitetype");

			xmlSe.startTag(null, "bgstyle");
			xmlSe.attribute(null, "stylechange",
					String.valueOf(info.getBgStyle()));
			xmlSe.endTag(null, "bgstyle");

			xmlSe.endTag(null, "sub");

			xmlSe.endDocument();
			writer.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void run() {
		// The folder and description are created before connecting, so they exist even if the
		// download then fails; only the 404 branch deletes the description again.
		new File(this.path).mkdirs();
		writeDescription(this.item, this.path);
		try {
			HttpURLConnection con = (HttpURLConnection) new URL(
					this.item.getZipPath()).openConnection();
			con.setRequestProperty("User-Agent", "SampleHttpClient");
			con.setConnectTimeout(10000);
			con.setReadTimeout(10000);

			// 无法取得长度时按默认大小计算进度
			long downloadSize = 300000L;
			// A missing Content-Length makes toString throw on null, and the empty catch keeps the
			// 300000-byte fallback. With that fallback a 600000-byte file reaches 100 halfway
			// through, and the < 100 guard below stops any broadcast beyond that point.
			try {
				downloadSize = Long.parseLong(con.getHeaderField(
						"Content-Length").toString());
			} catch (Exception e) {
			}
			int code = con.getResponseCode();
			// Only 404 is handled here; other error statuses reach getInputStream, whose
			// IOException ends in the slow-speed handler.
			if (code == 404) {
				new File(this.path + "description.xml").delete();
				Activity act = (Activity) this.context;
				act.runOnUiThread(new DownloadFailedRunnable(this, this.item));
				ItemCache.getInstance().removeItem(this.item);
				con.disconnect();
				return;
			}

			File file = new File(this.path + this.item.getKey() + ".zip");
			if (!isInsideDir(this.path, file)) {
				Activity act = (Activity) this.context;
				act.runOnUiThread(new DownloadFailedRunnable(this, this.item));
				ItemCache.getInstance().removeItem(this.item);
				con.disconnect();
				return;
			}
			if (file.exists()) {
				file.delete();
			}
			file.createNewFile();
			FileOutputStream fileoutputStream = new FileOutputStream(file);

			BufferedOutputStream outputStream = new BufferedOutputStream(
					fileoutputStream);

			InputStream inputStream = con.getInputStream();

			BufferedInputStream bufferedInput = new BufferedInputStream(
					inputStream);
			byte[] buffer = new byte[1024];
			int length = 0;

			int percent = 0;
			int lastPercent = 0;
			long downloaded = 0L;

			// The same intent and bundle carry every progress broadcast and the final 100%, with
			// download_percent overwritten each time.
			Intent intent = new Intent();
			intent.setAction("net_downloading_resource");
			Bundle bundle = new Bundle();
			bundle.putString("net_id", this.item.getKey());

			while ((length = bufferedInput.read(buffer)) != -1) {
				outputStream.write(buffer, 0, length);

				downloaded += length;

				// For example, 45000 of 300000 bytes gives 15.
				percent = (int) (downloaded * 100L / downloadSize);

				// 进度每增加超过3%才通知一次
				if (((lastPercent == 0) || ((percent - lastPercent) > 3))
						&& (percent < 100)) {
					// While lastPercent is 0 every chunk broadcasts, so a run of 0% chunks is sent
					// repeatedly. After 2% is sent, the next broadcast is the first chunk at 6%.
					bundle.putInt("download_percent", percent);
					intent.putExtras(bundle);
					this.context.sendBroadcast(intent);
					ItemCache.getInstance().putProgress(this.item, percent);
					lastPercent = percent;
				}
			}

			con.disconnect();
			outputStream.flush();
			outputStream.close();
			bufferedInput.close();
			inputStream.close();

			this.item.setDownloaded(true);

			// The local record points at compressDir()/key/, with image names built as key plus
			// "big" or "small" plus the remote extension. For example, key "k1" and ".../a.jpg"
			// give compressDir()+"k1/k1big.jpg".
			SourceItem sourceItem = new SourceItem();
			String userDir = this.item.getKey();
			String sourceDir = StoragePaths.compressDir()
					+ userDir + "/";

			sourceItem.setBigImage(sourceDir
					+ userDir
					+ "big"
					+ this.item.getBigImage().substring(
							this.item.getBigImage().lastIndexOf(".")));
			sourceItem.setZipPath(sourceDir + this.item.getKey() + ".zip");
			sourceItem.setAuthor(this.item.getAuthor());
			sourceItem.setLocalPath(this.item.getLocalPath());
			sourceItem.setCachePath(this.item.getCachePath());
			sourceItem.setTitle(this.item.getTitle());
			sourceItem.setId(this.resourceType);
			sourceItem.setName(this.item.getName());
			sourceItem.setSmallImage(sourceDir
					+ userDir
					+ "small"
					+ this.item.getSmallImage().substring(
							this.item.getSmallImage().lastIndexOf(".")));

			ContentRepository.getInstance().addSourceItem(sourceItem);

			// Announced only once the zip is closed and the pack is listed locally.
			bundle.putInt("download_percent", 100);
			ItemCache.getInstance().removeItem(this.item);
			intent.putExtras(bundle);
			this.context.sendBroadcast(intent);

			Intent downoverintent = new Intent();
			downoverintent.setAction("net_downover_resource");
			Bundle downoverbundle = new Bundle();
			// The id is stored as a long under "reourceId", so receivers must read that exact key
			// with getLong.
			downoverbundle.putLong("reourceId", this.resourceId);
			downoverbundle.putString("resourceType", this.resourceType);
			downoverintent.putExtras(downoverbundle);
			this.context.sendBroadcast(downoverintent);
		} catch (IOException e) {
			// Any I/O failure, including the 10-second connect or read timeouts, is reported as
			// slow speed; that runnable also clears the item's cache entry and its local
			// resources.
			Activity act = (Activity) this.context;
			act.runOnUiThread(new SlowSpeedRunnable(this, this.item));
			e.printStackTrace();
			return;
		}

	}

}
