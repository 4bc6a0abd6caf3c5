package com.fentalix.screensaver.content.download;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.fentalix.screensaver.content.data.PictureItem;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * 内容资源管理类
 */
public class PictureManager {
	/**
	 * keys and pending are kept parallel. An item goes into both lists or neither, at the same
	 * index.
	 */
	ArrayList keys; // 资源键列表
	ArrayList pending; // 下载队列
	Context context;
	
	Thread worker;
	
	/**
	 * This constructor leaves the lists and context null, so enqueue needs the Context
	 * constructor.
	 */
	public PictureManager() {
		
	}

	public PictureManager(Context context) {
		// 初始化
		this.keys = new ArrayList();
		this.pending = new ArrayList();
		this.context = context;
	}
	
	/**
	 * 装入静态资源
	 */
	public static Bitmap loadAsset(Context context, String fileName) {
		// Null is returned when the asset cannot be opened or decoded.
		Bitmap bitmap = null;
		try {
			InputStream in = context.getResources().getAssets().open(fileName);
			bitmap = BitmapFactory.decodeStream(in);
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}
	
	/**
	 * 资源下载
	 */
	public final synchronized void enqueue(PictureItem item) {
		// An item whose name is already queued is skipped, but the worker check below still runs.
		if (!this.keys.contains(item.getName())) {
			this.keys.add(item.getName()); // 加入键值
			this.pending.add(item); // 加入下载项
		}

		// Only one worker runs at a time. A new one starts when none exists or the last one has
		// emptied the queue.
		if ((this.worker == null) || (!this.worker.isAlive())) {
			// 下载线程
			this.worker = new DownloadWorker(this);
			this.worker.start();
		}
	}
}
