/*
 * Loads one frame image as a bitmap and draws it stretched over the whole view with a PorterDuff
 * transfer mode, so it combines with what the canvas already holds when onDraw runs. syncIndex
 * refreshes the bitmap and its source rect, and onDraw applies the mode from setMode, which is
 * DST_IN unless a subclass sets another.
 */
package com.fentalix.screensaver.saver.blend;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.fentalix.screensaver.saver.module.BaseModule;

/**
 * 抠图模块
 */
public class BlendModule extends BaseModule {
	private Bitmap bitmap;
	private PorterDuff.Mode mode;
	private Paint p;

	private Rect sRect;
	private Rect dRect;
	private int bW;
	private int bH;

	public BlendModule(Context context) {
		super(context);

		this.mode = PorterDuff.Mode.DST_IN;
		this.p = new Paint();
		this.p.setDither(true);

		this.sRect = new Rect();
		this.dRect = new Rect();
	}

	@Override
	public final void release() {
		if (this.bitmap != null && !this.bitmap.isRecycled()) {
			this.bitmap.recycle();
			this.bitmap = null;
		}
	}

	public final void setMode(PorterDuff.Mode mode) {
		this.mode = mode;
	}

	@Override
	public final void syncIndex() {
		super.syncIndex();

		final Drawable image = this.loadFrame(this.getFolder(), this.getImageIndex());
		// The frame has to be a BitmapDrawable; its bitmap is reused by every onDraw until the
		// index changes.
		this.bitmap = ((BitmapDrawable) image).getBitmap();

		this.bW = this.bitmap.getWidth();
		this.bH = this.bitmap.getHeight();
		// The source rect covers the whole bitmap and the destination covers the whole view, so a
		// 100x50 frame on a 200x200 view is stretched to fill it.
		this.sRect.set(0, 0, this.bW, this.bH);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		this.dRect.set(0, 0, this.getWidth(), this.getHeight());
		this.p.setXfermode(new PorterDuffXfermode(this.mode));
		canvas.drawBitmap(this.bitmap, this.sRect, this.dRect, this.p);
		// Clearing the mode after drawing means the Paint holds no transfer mode between frames.
		this.p.setXfermode(null);
	}
}
