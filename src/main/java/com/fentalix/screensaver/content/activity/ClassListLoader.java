/*
 * Runs off the UI thread to fetch the category list. For each category it then fetches the group
 * list, stores it in the shared content repository and posts a row-building task to the UI thread.
 * After the loop it sends message 1 to the activity's handler with the category list. When no
 * categories came back it sends an empty list and shows a failure toast instead, so the handler
 * can swap the spinner for the container in both cases.
 */
package com.fentalix.screensaver.content.activity;

import android.os.Message;
import android.widget.Toast;

import com.fentalix.screensaver.AppInfo;
import com.fentalix.screensaver.ResourceHelper;
import com.fentalix.screensaver.bg.loader.ContentFetcher;
import com.fentalix.screensaver.content.download2.ContentManager;
import com.fentalix.screensaver.content.data.CategoryInfo;
import com.fentalix.screensaver.content.data.ContentRepository;
import com.fentalix.screensaver.content.data.PictureItem;

import java.util.ArrayList;
import java.util.List;

final class ClassListLoader extends Thread {
	final WebsitePreviewCombain combain;

	ClassListLoader(WebsitePreviewCombain activity) {
		this.combain = activity;
	}

	@Override
	public final void run() {
		List<CategoryInfo> classList = ContentFetcher
				.fetchListWithCheck("http://" + AppInfo.server + "/GetClass.xml");

		// A null result and an empty result are both treated as a failed load.
		if (classList != null && classList.size() != 0) {
			for (int i = 0; i < classList.size(); i++) {
				final CategoryInfo classItem = classList.get(i);

				String classUrl = ContentManager
						.buildUrl(this.combain.context, null, classItem.getId());

				List groupList = ContentFetcher.fetchParsedList(classUrl,
						String.valueOf(classItem.getId()));

				if ((groupList != null) && (groupList.size() != 0)) {
					int id = classItem.getId();
					// The stored data for this id is cleared only inside this branch, so a
					// category whose group fetch fails keeps whatever the repository already held
					// for it.
					ContentRepository.getInstance().clear(id);

					String classId = String.valueOf(classItem.getId());
					ContentRepository.getInstance()
							.putGroup(classId, groupList);
					final List<PictureItem> pictureItems = new ArrayList<PictureItem>();

					// The cast assumes every fetched element is a PictureItem; any other type
					// throws ClassCastException here and ends this worker thread.
					for (int j = 0; j < groupList.size(); j++) {
						pictureItems.add((PictureItem) groupList.get(j));
					}

					this.combain.runOnUiThread(new ClassViewAdder(this,
							classItem, pictureItems));
				}

			}

			// The handler receives the full category list, including categories whose group fetch
			// came back empty and so produced no row.
			Message classListLoadMessage = this.combain.handler.obtainMessage();
			classListLoadMessage.obj = classList;
			classListLoadMessage.what = 1;
			this.combain.handler.sendMessage(classListLoadMessage);
		} else {
			// Without categories the spinner gives way and the user is told.
			this.combain.runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(combain, combain.getString(ResourceHelper.getStringId(combain, "toast_net_preview_load_fail")), Toast.LENGTH_SHORT).show();
				}
			});
			Message classListLoadMessage = this.combain.handler.obtainMessage();
			classListLoadMessage.obj = new ArrayList<CategoryInfo>();
			classListLoadMessage.what = 1;
			this.combain.handler.sendMessage(classListLoadMessage);
		}

	}

}
