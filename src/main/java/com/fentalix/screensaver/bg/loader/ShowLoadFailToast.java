/*
 * Runnable that ImageDownloader posts through runOnUiThread to show the load-failure toast,
 * looking up the message string by name through ResourceHelper.
 */
package com.fentalix.screensaver.bg.loader;

import android.widget.Toast;

import com.fentalix.screensaver.ResourceHelper;

//下载背景失败时提示
final class ShowLoadFailToast implements Runnable {
	private ImageDownloader downloader;
	
	ShowLoadFailToast(ImageDownloader downloader) {
		this.downloader = downloader;
	}
	
	@Override
	public final void run() {
		Toast.makeText(this.downloader.context, this.downloader.context.getResources().getString(ResourceHelper.getStringId(this.downloader.context, "toast_bg_resource_load_fail")), Toast.LENGTH_LONG).show();
	}
}
