/*
 * Keeps the guide's dot row in step with the gallery's selected index and shows the continue
 * button on the last picture.
 */
package com.fentalix.welcome;

import com.fentalix.screensaver.ResourceHelper;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

final class GuideHandler extends Handler {
	private GuideActivity guideActivity;

	GuideHandler(GuideActivity guideActivity) {
		this.guideActivity = guideActivity;
	}

	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		Bundle b = msg.getData();
		if (b.containsKey("index")) {
			int index = b.getInt("index");
			guideActivity.progressGrid.setSelectedIndex(index);

			// E.g. with four pictures, index 3 shows the button; nothing here hides it again.
			if (index == guideActivity.gallery.getCount() - 1) {
				Button b1 = (Button) guideActivity.findViewById(ResourceHelper
						.getIdResource(guideActivity.context, "button_go_to"));
				b1.setVisibility(View.VISIBLE);
				b1.setOnClickListener(guideActivity);
			}
		}
	}
}
