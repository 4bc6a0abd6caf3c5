/*
 * Draws the dot row: the grid's count gives the number of items, and each item shows the selected
 * image when its position equals the grid's selectedIndex, else the unselected one.
 */
package com.fentalix.welcome;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/** 进度圈的gridView的适配器 */
final class TGridAdapter extends BaseAdapter {
	private TGridView gridView;

	TGridAdapter(final TGridView grid) {
		gridView = grid;
	}

	@Override
	public final int getCount() {
		return gridView.count;
	}

	@Override
	public final Object getItem(final int position) {
		return position;
	}

	@Override
	public final long getItemId(final int position) {
		return position;
	}

	@Override
	public final View getView(final int position,
			final View convertView, final ViewGroup parent) {
		Context context = gridView.getContext();
		// A new ImageView is built per call, so notifyDataSetChanged from the grid redraws every
		// dot with the current selection.
		ImageView image = new ImageView(context);
		// 选中的标记
		if (position == gridView.selectedIndex) {
			image.setImageResource(gridView.selectedResId);
		} else {
			image.setImageResource(gridView.unselectedResId);
		}
		image
				.setLayoutParams(new AbsListView.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
		return image;
	}
}
