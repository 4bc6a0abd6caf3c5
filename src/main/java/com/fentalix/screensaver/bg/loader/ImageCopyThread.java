package com.fentalix.screensaver.bg.loader;

//队列的下载线程：一次下载一张，队列空了就结束
final class ImageCopyThread extends Thread {
	private ImageDownloadQueue queue;
	private int position;
	
	ImageCopyThread(ImageDownloadQueue queue, int position) {
		this.queue = queue;
		this.position = position;
	}
	
	@Override
	public final void run() {
		ImageDownloader downloader = new ImageDownloader(queue.context);
		// A url leaves pending only once it is downloaded, so it is not queued again meanwhile.
		while (!queue.pending.isEmpty()) {
			String url = (String) queue.pending.get(0);
			downloader.download(url, ImageDownloader.fileNameOf(url), position);
			queue.pending.remove(0);
		}
	}
}
