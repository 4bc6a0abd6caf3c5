package com.fentalix.screensaver.saver.module.clock;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.format.Time;

import com.fentalix.screensaver.saver.infor.InfoListener;
import com.fentalix.screensaver.saver.infor.InfoType;
import com.fentalix.screensaver.saver.infor.InformationCenter;
import com.fentalix.screensaver.saver.module.BaseModule;

/**
 * Draws the face and hands from frames under "wallclock/<folder2>", redrawing on time updates.
 */
public class AnalogClock extends BaseModule implements InfoListener {
	/**
	 * 时钟底盘资源
	 */
	private BitmapDrawable faceDrawable;
	/**
	 * 秒针资源
	 */
	private BitmapDrawable secondDrawable;
	/**
	 * 分针资源
	 */
	private BitmapDrawable minuteDrawable;
	/**
	 * 时针资源
	 */
	private BitmapDrawable hourDrawable;
	
	private String folder2;
	Handler handler = new Handler();
	private boolean posted = false;
	boolean showSeconds = false;
	private int boundTop;
	private int boundBottom;
	private int boundLeft;
	private int boundRight;
	private float center;
	private int size;
	/**
	 * 底盘的缩放比例
	 */
	private float scale;
	private Time time;
	Runnable tickTask = new RedrawTask(this);

	public AnalogClock(Context context) {
		super(context);
		setFolder("wallclock");
		setDisplayState(InfoType.TIME);
		time = new Time();
		// The first tick is scheduled only while the screen info state is 0.
		startTicking();
	}

	private static void recycleDrawable(BitmapDrawable bitmapDrawable) {
		if (bitmapDrawable != null && !bitmapDrawable.equals("")) {
			Bitmap bitmap = bitmapDrawable.getBitmap();
			if ((bitmap != null) && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
	}

	/**
	 * 绘制时针、分针、秒针
	 */
	private void drawHand(BitmapDrawable paramDrawable, Canvas paramCanvas,
			float paramFloat1, float paramFloat2, float paramFloat3, float two,
			final float three) {
		int intrinsicWidth = (int) (paramDrawable.getIntrinsicWidth() * scale);
		int intrinsicHeight = (int) (paramDrawable.getIntrinsicHeight() * scale);
		// The pivot sits two/three of the hand's height from the top. For example, with height 60
		// and center 100, the hour hand (2/3) spans 60 to 120.
		boundLeft = (int) (paramFloat2 - intrinsicWidth / 2.0D);
		boundTop = (int) (paramFloat3 - intrinsicHeight * two / three);
		boundRight = (int) (paramFloat1 + intrinsicWidth / 2.0D);
		boundBottom = (int) (intrinsicHeight * (1.0F - two / three) + paramFloat1);
		paramDrawable.setBounds(boundLeft, boundTop, boundRight, boundBottom);
		paramDrawable.draw(paramCanvas);
		// Undoing this hand's rotation before re-saving lets the next rotate start from the
		// unrotated canvas.
		paramCanvas.restore();
		paramCanvas.save();
	}

	private int updateLayout() {
		int height = getLastHeight();
		int width = getLastWidth();
		// Uses the shorter side so the square face fits inside the view.
		return (height <= width ? height : width);
	}

	private void startTicking() {
		// Any state other than 0 cancels pending redraws.
		if (InformationCenter.getScreenInfo().getCode() == 0) {
			this.handler.removeCallbacks(this.tickTask);
			this.handler.postDelayed(this.tickTask, 0L);
		} else {
			this.handler.removeCallbacks(this.tickTask);
		}
	}

	/**
	 * 重写父类方法，回收资源
	 */
	@Override
	public final void release() {
		// Callbacks are cancelled before recycling, so no queued redraw touches recycled bitmaps.
		handler.removeCallbacks(tickTask);
		recycleDrawable(faceDrawable);
		recycleDrawable(hourDrawable);
		recycleDrawable(minuteDrawable);
		recycleDrawable(secondDrawable);
	}
	
	protected final void setShowSeconds(boolean paramBoolean) {
		showSeconds = paramBoolean;
	}

	@Override
	public final void syncIndex() {
		super.syncIndex();
		String str = getFolder() + "/" + folder2;
		// Frame order: face at index, hour +1, minute +2, second +3.
		faceDrawable = (BitmapDrawable) loadFrame(str, getImageIndex());
		hourDrawable = (BitmapDrawable) loadFrame(str, getImageIndex() + 1);
		minuteDrawable = (BitmapDrawable) loadFrame(str, getImageIndex() + 2);
		if (showSeconds) {
			secondDrawable = (BitmapDrawable) loadFrame(str,
					getImageIndex() + 3);
		}
	}

	@Override
	public final void onStatusChanged() {
		startTicking();
	}

	protected final void setFolder2(String paramString) {
		folder2 = paramString;
	}

	@Override
	public final void onValueChanged() {
		// Removing first keeps only one queued redraw.
		handler.removeCallbacks(tickTask);
		handler.postDelayed(tickTask, 0L);
	}

	@Override
	public final void afterLayout() {
		super.afterLayout();
		float width = faceDrawable.getIntrinsicWidth();
		float height = faceDrawable.getIntrinsicHeight();
		float min;
		if (height > width) {
			min = height;
		} else {
			min = width;
		}
		// For example, a 400x300 face in a 200-pixel layout gives scale 0.5. faceDrawable must
		// already be loaded.
		scale = (updateLayout() / min);
	}

	@Override
	public final void syncAlpha() {
		super.syncAlpha();
		if (faceDrawable != null) {
			faceDrawable.setAlpha(getImageAlpha());
		}
		if (hourDrawable != null) {
			hourDrawable.setAlpha(getImageAlpha());
		}
		if (minuteDrawable != null) {
			minuteDrawable.setAlpha(getImageAlpha());
		}
		if ((showSeconds) && (secondDrawable != null)) {
			secondDrawable.setAlpha(getImageAlpha());
		}
	}

	@Override
	protected void onDraw(Canvas paramCanvas) {
		super.onDraw(paramCanvas);
		// posted makes this self-start happen once per instance.
		if ((InformationCenter.getScreenInfo().getCode() == 0) && (!posted)) {
			handler.post(tickTask);
			posted = true;
		}
		time.setToNow();
		size = updateLayout();
		center = (size / 2.0F);
		// 底盘
		faceDrawable.setBounds(0, 0, size, size);
		faceDrawable.draw(paramCanvas);
		paramCanvas.save();

		// 按小时数旋转画布
		paramCanvas.rotate((time.hour + time.minute / 60.0F) / 12.0F * 360.0F, center, center);
		// 绘制时针
		drawHand(hourDrawable, paramCanvas, center, center, center, 2.0F, 3.0F);
		// 根据分钟数旋转画布
		paramCanvas.rotate(time.minute / 60.0F * 360.0F, center, center);
		// 绘制分针
		drawHand(minuteDrawable, paramCanvas, center, center, center, 4.0F, 5.0F);

		// Without seconds there is no periodic tick, so redraws come only from info callbacks.
		if (!showSeconds) {
			handler.removeCallbacks(tickTask);
			return;
		} else {
			// 根据秒数旋转画布
			paramCanvas.rotate(time.second / 60.0F * 360.0F, center, center);
			// 绘制秒针
			drawHand(secondDrawable, paramCanvas, center, center, center, 6.0F,
					7.0F);
			return;
		}
	}

}
