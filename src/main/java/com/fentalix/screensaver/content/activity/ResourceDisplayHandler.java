/*
 * Applies download events to the resource display screen. Message 1 means the large image is
 * ready: it is decoded, scaled to the screen size, shown, and the download button is enabled.
 * Message 2 carries progress in obj: "100" switches to the finished layout, "-1" resets the
 * prompt, and any other value is shown as a percentage.
 */
package com.fentalix.screensaver.content.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.fentalix.common.bitmap.BitmapLoader;
import com.fentalix.screensaver.content.data.PictureItem;

final class ResourceDisplayHandler extends Handler {
	private NetWorkResourceDisplay display;

	ResourceDisplayHandler(NetWorkResourceDisplay display) {
		super();
		this.display = display;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			this.display.updateDownloadState(true);
			this.display.bitmap = BitmapLoader.loadBitmap(
					this.display.bigImagePath, this.display.getWindowManager()
							.getDefaultDisplay().getWidth(),
					this.display.getWindowManager().getDefaultDisplay()
							.getHeight());

			this.display.imageSwitcher.setImageDrawable(new BitmapDrawable(this.display.bitmap));
			this.display.downloadButton.setEnabled(true);
			break;
		case 2:
			// obj is compared as text through String.valueOf, so an Integer 100 and a String "100"
			// both match.
			if (String.valueOf(msg.obj).equals("100")) {
				String size = ((PictureItem) this.display
						.getCurrentItem()).getSize();
				// 去掉KB前的小数部分
				String shownSize = size.endsWith("KB") && size.indexOf(".") != -1 ? size.substring(0,
						size.indexOf(".")) + "KB" : size;
				// The prompt shows the trimmed size: "512.37KB" becomes "512KB", while a size
				// without a KB suffix or without a dot is shown unchanged.
				this.display.downloadProgressText.setText("点击下载" + "   ("
						+ shownSize + ")");

				this.display.progressBar.setProgress(0);
				this.display.downloadButton.setVisibility(View.GONE);
				this.display.downloadProgressText.setVisibility(View.GONE);
				this.display.progressBar.setVisibility(View.GONE);
				this.display.makeScreenButton.setVisibility(View.VISIBLE);
				this.display.deleteButton.setVisibility(View.VISIBLE);
				this.display.resourceLayout.setVisibility(View.VISIBLE);
			} else if (String.valueOf(msg.obj).equals("-1")) {
				String size = ((PictureItem) this.display.getCurrentItem())
						.getSize();
				String shownSize = size.endsWith("KB") && size.indexOf(".") != -1 ? size.substring(
						0, size.indexOf(".")) + "KB" : size;
				this.display.downloadProgressText.setText("点击下载" + "   ("
						+ shownSize + ")");
				this.display.progressBar.setProgress(0);
			} else {
				this.display.downloadProgressText.setText(String
						.valueOf(msg.obj) + "%");
				// Any obj other than "100" and "-1" must parse as an integer, otherwise
				// Integer.valueOf throws NumberFormatException.
				this.display.progressBar.setProgress(Integer.valueOf(
						String.valueOf(msg.obj)).intValue());
			}
		default:
		}

	}

}
