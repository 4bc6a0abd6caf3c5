/*
 * Starts background loading of local and website backgrounds, and gives static helpers for
 * fetching text or lists over HTTP. Every helper buffers the whole response in memory and hands it
 * to a parser. Any failure, whether a non-200 status or an IOException, comes back as null.
 */
package com.fentalix.screensaver.bg.loader;

import android.content.Context;

import com.fentalix.screensaver.ErrorReporter;
import com.fentalix.screensaver.content.data.ContentRepository;
import com.fentalix.screensaver.content.data.ImageEntry;
import com.fentalix.screensaver.content.parse.ContentLoader;
import com.fentalix.screensaver.content.parse.PackListParser;
import com.fentalix.screensaver.tools.UpdateChecker;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * 背景与内容的加载：本地已下载的背景、网站背景列表，以及向服务器取文本和列表
 */
public class ContentFetcher {
	Context context;

	public ContentFetcher(Context context) {
		this.context = context;
	}

	/**
	 * 扫描本地已下载的背景，并取网站背景的列表
	 */
	public void startLoading() {
		// The local scan and the preview list load run on separate threads. Their order of
		// completion is not fixed.
		new LocalScanThread(this).start();
		LocalImageLoader loader = new LocalImageLoader(context);
		// The loader reports its results to an ImageListLoader tied to this fetcher.
		loader.setListener(new ImageListLoader(this));
		new PreviewLoadThread(loader).start();
	}

	public void addWebsiteItem(ImageEntry item) {
		// Appends to the repository's shared download queue. Nothing here checks for duplicates.
		ContentRepository.getInstance().getDownloadQueue().add(item);
	}

	/** HTTP GET; null when the request fails. */
	private static byte[] fetch(String url) {
		HttpURLConnection con = null;
		try {
			con = (HttpURLConnection) new URL(url).openConnection();
			// Connecting and reading each give up after 10 seconds, and the resulting IOException
			// is turned into null.
			con.setConnectTimeout(10000);
			con.setReadTimeout(10000);
			// Any status other than 200, including redirects the connection did not follow, yields
			// null, exactly like a network error.
			if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = con.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// read returns -1 at end of stream. Only the n bytes actually read on each pass are
			// copied.
			for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
				out.write(buffer, 0, n);
			}
			in.close();
			return out.toByteArray();
		} catch (IOException e) {
			ErrorReporter.logWarning("ContentFetcher", url + ": " + e);
			return null;
		} finally {
			// The connection is released on every path, including the early null return.
			if (con != null) {
				con.disconnect();
			}
		}
	}

	private static InputStream open(String url) {
		byte[] data = fetch(url);
		// Wraps the fetched bytes so that parsers which expect a stream can read the
		// already-complete body.
		return data == null ? null : new ByteArrayInputStream(data);
	}

	public static String fetchText(String url) {
		byte[] data = fetch(url);
		// The body is decoded as UTF-8 and trimmed, so a trailing newline from the server is
		// dropped.
		return data == null ? null : new String(data, StandardCharsets.UTF_8).trim();
	}

	/** 网站背景的列表 */
	public static List fetchList(String url) {
		InputStream in = open(url);
		// Returns null only when the fetch failed. Otherwise the result is whatever
		// UpdateChecker.parsePacks returns.
		return in == null ? null : UpdateChecker.parsePacks(in);
	}

	/** 主题包的列表，每一项记下它所属的分类 */
	public static List fetchParsedList(String url, String type) {
		InputStream in = open(url);
		// The type argument goes to the parser, which tags each pack in the list with it.
		return in == null ? null : PackListParser.parsePacks(in, type);
	}

	/** 分类的列表 */
	public static List fetchListWithCheck(String url) {
		InputStream in = open(url);
		// As with the other list helpers, a failed fetch returns null before any parsing happens.
		return in == null ? null : ContentLoader.parseDataList(in);
	}
}
