/*
 * On message 1 from the category loader, shows the category container and hides the waiting
 * spinner; other codes are ignored. The list cast from obj must not be null, which is why the
 * loader sends an empty list rather than null when it fails.
 */
package com.fentalix.screensaver.content.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.fentalix.screensaver.content.data.CategoryInfo;

import java.util.List;

final class WebsitePreviewHandler extends Handler {

	private WebsitePreviewCombain combain;

	WebsitePreviewHandler(WebsitePreviewCombain combain) {
		super();
		this.combain = combain;
	}

	@Override
	public final void handleMessage(Message msg) {
		// 加载类目列表
		if (msg.what == 1) {
			this.combain.container.setVisibility(View.VISIBLE);
			this.combain.waitProgress.setVisibility(View.GONE);
			List<CategoryInfo> classListT = (List<CategoryInfo>) msg.obj;
			for (int i = 0; i < classListT.size(); i++) {
				this.combain.container.setVisibility(View.VISIBLE);
				this.combain.waitProgress.setVisibility(View.GONE);
			}
		}
	}

}
