/*
 * Row of progress dots whose state (count, selected index and both image ids) is read by
 * TGridAdapter; next and setSelectedIndex change the index and ask the adapter to redraw.
 */
package com.fentalix.welcome;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.BaseAdapter;
import android.widget.GridView;

/**
 * 底部的进度圈
 * 
 */
public class TGridView extends GridView {

	/** 孩子数 */
	int count;
	/** 现在选中的孩子 */
	int selectedIndex;
	/** 选中时候的图标的id */
	int selectedResId;
	/** 未选中时候的id */
	int unselectedResId;
	/** 适配器 */
	private BaseAdapter adapter;

	public TGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 下一个 */
	public final void next() {
		// Wraps around, e.g. with count 5 index 4 becomes 0.
		if (selectedIndex == count - 1) {
			selectedIndex = 0;
		} else {
			selectedIndex++;
		}
		adapter.notifyDataSetChanged();
	}

	/** 设置选中的图片 */
	public final void setSelectedIndex(int index) {
		selectedIndex = index;
		adapter.notifyDataSetChanged();
	}

	/**
	 * 设置初始值
	 * 
	 * @param selectedResId
	 *            选中的图片的id
	 * @param unselectedResId
	 *            未选中的图片的id
	 * @param count
	 *            总数
	 */
	public final void setup(final int selectedResId,
			final int unselectedResId, final int count) {
		this.selectedResId = selectedResId;
		this.unselectedResId = unselectedResId;
		this.count = count;
		// One column per dot keeps all dots in a single row; setup must run before next or
		// setSelectedIndex, which use the adapter.
		this.setNumColumns(count);
		this.adapter = new TGridAdapter(this);
		this.setAdapter(this.adapter);
	}
}
