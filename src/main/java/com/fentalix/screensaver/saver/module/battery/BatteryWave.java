/*
 * Draws a battery as a back bitmap overlaid by a front bitmap clipped to the charge level, rising
 * from the bottom or, when horizontal, growing from the left. Battery status picks the pair from
 * the folder's "/charge" or "/nocharge" subfolder; while charging, BatteryPollTask raises offset
 * to animate the fill, and discharging resets it. The clip is a layer spanning the filled area,
 * painted solid, into which the front image is composited.
 */
package com.fentalix.screensaver.saver.module.battery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.BatteryManager;
import android.os.Handler;

import com.fentalix.screensaver.saver.infor.InfoListener;
import com.fentalix.screensaver.saver.infor.InfoType;
import com.fentalix.screensaver.saver.infor.InformationCenter;
import com.fentalix.screensaver.saver.module.BaseModule;

public class BatteryWave extends BaseModule implements InfoListener {
	/**
	 * 手机充电时波浪的偏移量
	 */
	float offset;
	/**
	 * Added to offset on each 100 ms tick, so the fill climbs one percent of the module's height
	 * or width per tick.
	 */
	float step = 0.01F;
	public Handler handler = new Handler();
	private final Runnable waveTask = new BatteryPollTask(this);
	/**
	 * 是否横向填充电量，否则纵向填充。
	 */
	private boolean horizontal;
	/**
	 * 电池模块首先加载的是背景图，之后加载的是前景图
	 */
	private Bitmap backBitmap;
	/**
	 * 前景图的可见部分，与paint一起使用，使内容位于前景图内
	 */
	private Bitmap frontBitmap;
	private Paint paint;
	private Rect srcRect;
	private Rect dstRect;
	private PorterDuffXfermode xfermode;
	private int bitmapWidth;
	private int bitmapHeight;

	public BatteryWave(Context context) {
		super(context);
		setDisplayState(InfoType.BATTERY);
		paint = new Paint();
		paint.setDither(true);
		srcRect = new Rect();
		dstRect = new Rect();
		xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
		updateLayout();
	}

	/**
	 * Frame 0 is the back image and frame 1 the front; onDraw scales both using the back image's
	 * width and height as the source rectangle.
	 */
	private void loadBitmaps(String folder) {
		backBitmap = ((BitmapDrawable) loadFrame(getFolder() + folder, 0))
				.getBitmap();
		frontBitmap = ((BitmapDrawable) loadFrame(getFolder() + folder, 1))
				.getBitmap();
		bitmapWidth = backBitmap.getWidth();
		bitmapHeight = backBitmap.getHeight();
	}

	private void updateLayout() {
		if (getFolder() == null) {
			return;
		}

		switch (InformationCenter.getBatteryInfo().getCode()) {
		case BatteryManager.BATTERY_STATUS_FULL:// 充电完成
			handler.removeCallbacks(waveTask);
			// Full shows frame 1 of "/charge" as the module background; any bitmaps loaded earlier
			// stay, so onDraw keeps drawing over it.
			setBackgroundDrawable(loadFrame(getFolder() + "/charge", 1));
			break;
		case BatteryManager.BATTERY_STATUS_CHARGING:// 正在充电
			loadBitmaps("/charge");
			handler.removeCallbacks(waveTask);
			handler.postDelayed(waveTask, 0L);
			break;
		case BatteryManager.BATTERY_STATUS_DISCHARGING:// 未充电
			loadBitmaps("/nocharge");
			offset = 0.0F;
			handler.removeCallbacks(waveTask);
			postInvalidate();
			break;
		}
	}

	@Override
	public final void release() {
		if ((backBitmap != null) && !backBitmap.isRecycled()) {
			backBitmap.recycle();
			backBitmap = null;
		}
		if ((frontBitmap != null) && !frontBitmap.isRecycled()) {
			frontBitmap.recycle();
			frontBitmap = null;
		}
		handler.removeCallbacks(waveTask);
	}

	protected final void setHorizontal(boolean horizontal) {
		this.horizontal = horizontal;
	}

	@Override
	public final void onStatusChanged() {
		updateLayout();
	}

	@Override
	public final void onValueChanged() {

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if ((backBitmap != null) && (frontBitmap != null)) {
			srcRect.set(0, 0, bitmapWidth, bitmapHeight);
			dstRect.set(0, 0, getLastWidth(), getLastHeight());

			// 绘制背景图
			canvas.drawBitmap(backBitmap, srcRect, dstRect, paint);

			int saveCount;
			if(horizontal){
				// The layer's right edge is (level/100 + offset) of the width: 50% charge with
				// offset 0.1 clips at 60% of the width.
				saveCount = canvas
						.saveLayer(
								0.0F,
								0.0F,
								(float) (((Integer) InformationCenter.getBatteryInfo().getPayload()).intValue() / 100.0D + offset) * getLastWidth(),
								getLastHeight(), paint, Canvas.ALL_SAVE_FLAG);
			} else {
				// Top edge as a fraction from the top: 70% charge with offset 0.05 gives 1 - 0.05
				// - 0.7 = 0.25, so the bottom 75% is filled.
				float top = (float) (1.0F - offset - ((Integer) InformationCenter
						.getBatteryInfo().getPayload()).intValue() / 100.0D);
				saveCount = canvas.saveLayer(0.0F, getLastHeight() * top,
						getLastWidth(), getLastHeight(), paint, Canvas.ALL_SAVE_FLAG);
			}

			paint.setFilterBitmap(false);
			// 填充当前图层区域
			canvas.drawRect(0.0F, 0.0F, getLastWidth(), getLastHeight(),
					paint);
			// SRC_IN keeps the front image only where the rectangle painted the layer, hiding it
			// above the fill line.
			paint.setXfermode(xfermode);
			// 绘制前景图
			canvas.drawBitmap(frontBitmap, srcRect, dstRect, paint);
			paint.setXfermode(null);
			canvas.restoreToCount(saveCount);
			return;
		}
	}
}
