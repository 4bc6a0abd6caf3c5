/*
 * Collects image URLs in a pending list without duplicates. It starts a new ImageCopyThread only
 * when there is no worker yet or the previous one has died.
 */
package com.fentalix.screensaver.bg.loader;

import android.content.Context;

import com.fentalix.screensaver.content.data.ImageEntry;

import java.util.ArrayList;

//将item加入下载队列中
//并确保在执行下载的时候，不存在同时下载两个文件的情况
public class ImageDownloadQueue {
	
	private Thread worker;
	
	Context context;
	/**
	 * Holds URL strings, not ImageEntry objects; only the Context constructor creates it, so
	 * enqueue needs that constructor.
	 */
	ArrayList pending;
	
	public ImageDownloadQueue() {
		
	}
	
	public ImageDownloadQueue(Context context) {
		worker = null;
		this.context = context;
		pending = new ArrayList();
	}
	
	//每次将一个item加入下载队列中--》如果没有下载线程在运行，就启动一个
	public final void enqueue(ImageEntry item) {
		if (!pending.contains(item.getUrl())) {
			pending.add(item.getUrl());
		}
		
		if (worker == null) {
			worker = new ImageCopyThread(this, 0);
			worker.start();
		} else {
			if (!worker.isAlive()) {
				worker = new ImageCopyThread(this, 0);
				worker.start();
			}
		}
	}
}
