/*
 * Decodes an image file after shrinking it by a power-of-two sample size, so the decoded bitmap
 * stays near the requested size.
 */
package com.fentalix.common.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 按给定的宽高解码图片文件，避免大图占用过多内存
 */
public final class BitmapLoader {

	private BitmapLoader() {
	}

	/**
	 * @return 解码后的图片，宽高不小于给定值的一半；文件不存在或不是图片时为 null
	 */
	public static Bitmap loadBitmap(String path, int width, int height) {
		if (path == null) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the image's size and allocates no pixels. A missing file or a
		// non-image leaves the size at zero or below.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		int sample = 1;
		// Doubles the sample while the next halving still covers both targets. A 1920x1080 file
		// with a 120x200 target stops at 4, giving 480x270. A width or height of 0 or less keeps
		// the full size.
		while (width > 0 && height > 0 && options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}
}
