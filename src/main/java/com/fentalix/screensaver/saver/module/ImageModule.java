/*
 * Shows one frame image from the module folder in an ImageView inflated from a layout resource and
 * stretched to fill the module with FIT_XY. The syncIndex and syncAlpha hooks from BaseModule swap
 * the drawable and apply the 0-255 alpha.
 */
package com.fentalix.screensaver.saver.module;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fentalix.screensaver.ResourceHelper;

/**
 * 图像模块
 */
public class ImageModule extends BaseModule {
	private ImageView imageView;

	public ImageModule(Context context) {
		super(context);

		final LayoutInflater inflater = LayoutInflater.from(getContext());
		final View layout = inflater.inflate(ResourceHelper.getLayout(context, "layout_module_base_image"), null);
		this.addView(layout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		// Looked up by name through ResourceHelper, so the inflated layout has to contain that id.
		this.imageView = (ImageView) this.findViewById(ResourceHelper.getId(context, "module_base_image_img"));
		this.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
	}

	/**
	 * 释放
	 */
	@Override
	public final void release() {
		// Drops the drawable reference without recycling its bitmap.
		this.imageView.setImageDrawable(null);
	}

	/**
	 * 切换Image
	 */
	@Override
	public final void syncIndex() {
		super.syncIndex();

		final Drawable image = this.loadFrame(this.getFolder(), this.getImageIndex());
		// A failed load returns null, which clears the image.
		this.imageView.setImageDrawable(image);
	}

	/**
	 * 同步透明度
	 */
	@Override
	public final void syncAlpha() {
		super.syncAlpha();

		// ImageView.setAlpha(int) takes 0 to 255, matching the ModuleProperties default of 255 for
		// fully opaque.
		this.imageView.setAlpha(this.getImageAlpha());
	}
}
