/*
 * Widgets of one cell in the local theme grid.
 */
package com.fentalix.screensaver.lists.mian;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 本地主题网格中一格的控件
 */
final class ViewHolder {
	TextView titleView;
	ImageView symbolView;
	ImageView imageView;
}
