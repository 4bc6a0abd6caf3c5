/*
 * Widgets of one gallery page of three items. Each slot, numbered 1 to 3, has an image, a title
 * and a download icon.
 */
package com.fentalix.screensaver.content.network;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 画廊一页（三项）的控件
 */
final class GalleryViewHolder {
	ImageView image1;
	ImageView image2;
	ImageView image3;
	TextView title1;
	TextView title2;
	TextView title3;
	ImageView download1;
	ImageView download2;
	ImageView download3;
}
