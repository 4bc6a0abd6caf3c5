/*
 * Supplies the gallery's pictures: each position maps to one asset path, and each view gets its
 * bitmap from PictureManager.loadAsset.
 */
package com.fentalix.welcome;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.fentalix.screensaver.content.download.PictureManager;

final class AssetsImageAdapter extends ArrayAdapter {
	private AssetsGallery gallery;

	private String[] images;

	public AssetsImageAdapter(AssetsGallery gallery, Context context,
			String[] images) {
		// Resource id 0 is never inflated because getView is overridden.
		super(context, 0, images);
		this.gallery = gallery;
		this.images = images;
	}

	@Override
	public final int getCount() {
		return images.length;
	}

	@Override
	public final Object getItem(int position) {
		return images[position];
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, final View convertView,
			final ViewGroup parent) {
		Context context = getContext();
		// A new ImageView is built on every call and convertView is not reused, so each call asks
		// loadAsset for the bitmap again.
		ImageView image = new ImageView(context);
		image.setImageBitmap(PictureManager.loadAsset(gallery.context,
				images[position]));
		image.setLayoutParams(new Gallery.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		return image;
	}
}
