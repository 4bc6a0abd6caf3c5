/*
 * Runs on the UI thread, posted by the category loader, to build one row for a category from its
 * title, id and picture items and append it to the activity's container.
 */
package com.fentalix.screensaver.content.activity;

import android.widget.LinearLayout;

import com.fentalix.screensaver.content.data.CategoryInfo;
import com.fentalix.screensaver.content.network.CategoryRowBuilder;

import java.util.List;

final class ClassViewAdder implements Runnable {

	private ClassListLoader loader;
	private final CategoryInfo classItem;
	private final List groupList;

	ClassViewAdder(ClassListLoader loader, CategoryInfo classItem,
			List groupList) {
		this.loader = loader;
		this.classItem = classItem;
		this.groupList = groupList;
	}

	@Override
	public void run() {
		LinearLayout row = new CategoryRowBuilder(
				this.loader.combain.context).buildRow(this.classItem.getTitle(),
				String.valueOf(this.classItem.getId()), this.groupList,
				this.classItem.getTitle());
		// The tag and the view id both carry the category id, so the row can later be found by
		// either one.
		row.setTag(String.valueOf(this.classItem.getId()));
		row.setId(this.classItem.getId());
		this.loader.combain.container.addView(row);
	}
}
