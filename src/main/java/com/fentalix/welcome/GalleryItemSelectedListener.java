/*
 * Forwards each gallery selection as a message with the position under index to the gallery's
 * handler, which loadFolder must already have set; clearing the selection sends nothing.
 */
package com.fentalix.welcome;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

final class GalleryItemSelectedListener implements
		AdapterView.OnItemSelectedListener {
	private AssetsGallery gallery;

	GalleryItemSelectedListener(AssetsGallery gallery) {
		this.gallery = gallery;
	}

	public final void onItemSelected(final AdapterView parent,
			final View v, final int position, final long id) {
		Message msg = new Message();
		Bundle b = new Bundle();
		b.putInt("index", position);
		msg.setData(b);
		gallery.handler.sendMessage(msg);
	}

	public final void onNothingSelected(final AdapterView parent) {

	}
}
