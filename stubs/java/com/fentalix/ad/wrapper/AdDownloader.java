package com.fentalix.ad.wrapper;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/*
 * Stand-in for the offer-wall points SDK that the app is built against (it cannot be had here).
 */
public final class AdDownloader {
	private static AdDownloader instance;
	private final SharedPreferences bought;

	private AdDownloader(Context context) {
		bought = context.getApplicationContext().getSharedPreferences("ad_bought", Context.MODE_PRIVATE);
	}

	public static synchronized AdDownloader getInstance(Context context) {
		if (instance == null) {
			instance = new AdDownloader(context);
		}
		return instance;
	}

	/** Whether the named item was bought with points. */
	public boolean isDownloaded(String name, int type) {
		return bought.getBoolean(type + "/" + name, false);
	}

	public void markBought(String name, int type) {
		bought.edit().putBoolean(type + "/" + name, true).commit();
	}

	/** The text at the address, null when it cannot be fetched. */
	public static String download(String url) {
		try {
			HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
			con.setConnectTimeout(10000);
			con.setReadTimeout(10000);
			InputStream in = con.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
				out.write(buffer, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (Exception e) {
			return null;
		}
	}
}
