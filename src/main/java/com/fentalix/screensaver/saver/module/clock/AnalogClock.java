/*
 * Draws an analog clock from a face frame plus hour, minute and optional second hand frames, which
 * syncIndex loads from a hands subfolder of "wallclock" set by the subclass. Each draw reads the
 * current time, fits a square face to the smaller side and rotates the canvas about its centre for
 * each hand, returning to upright between hands. RedrawTask redraws through the shared handler
 * every 100 ms when seconds are shown; otherwise each draw cancels it. syncIndex and afterLayout
 * must run before onDraw, because faceDrawable and scale come from them.
 */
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
 * Draws the face and hands from frames under "wallclock/<handsFolder>", redrawing on time updates.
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
	
	private String handsFolder;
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
	private void drawHand(BitmapDrawable hand, Canvas canvas,
			float center, float centerX, float centerY, float two,
			final float three) {
		int intrinsicWidth = (int) (hand.getIntrinsicWidth() * scale);
		int intrinsicHeight = (int) (hand.getIntrinsicHeight() * scale);
		boundLeft = (int) (centerX - intrinsicWidth / 2.0D);
		// The pivot sits two/three of the hand's height from its top: with 2/3, a hand 90 px tall
		// after scaling reaches 60 px above the centre and 30 px below it.
		boundTop = (int) (centerY - intrinsicHeight * two / three);
		boundRight = (int) (center + intrinsicWidth / 2.0D);
		boundBottom = (int) (intrinsicHeight * (1.0F - two / three) + center);
		hand.setBounds(boundLeft, boundTop, boundRight, boundBottom);
		hand.draw(canvas);
		// Undoing this hand's rotation and saving again means the next rotate starts from upright,
		// not from this hand's angle.
		canvas.restore();
		canvas.save();
	}

	private int faceSize() {
		int height = getLastHeight();
		int width = getLastWidth();
		// Face side is the smaller dimension, e.g. a 300×200 module gives 200, so the face stays
		// square inside the module.
		return (height <= width ? height : width);
	}

	private void startTicking() {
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
		handler.removeCallbacks(tickTask);
		recycleDrawable(faceDrawable);
		recycleDrawable(hourDrawable);
		recycleDrawable(minuteDrawable);
		recycleDrawable(secondDrawable);
	}
	
	protected final void setShowSeconds(boolean showSeconds) {
		this.showSeconds = showSeconds;
	}

	@Override
	public final void syncIndex() {
		super.syncIndex();
		// Frames follow the image index in order: face at +0, hour at +1, minute at +2, and second
		// at +3 only when seconds are shown.
		String str = getFolder() + "/" + handsFolder;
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

	protected final void setHandsFolder(String folder) {
		handsFolder = folder;
	}

	@Override
	public final void onValueChanged() {
		handler.removeCallbacks(tickTask);
		handler.postDelayed(tickTask, 0L);
	}

	@Override
	public final void afterLayout() {
		super.afterLayout();
		float width = faceDrawable.getIntrinsicWidth();
		float height = faceDrawable.getIntrinsicHeight();
		float max;
		if (height > width) {
			max = height;
		} else {
			max = width;
		}
		// Fits the face's larger intrinsic side to faceSize, e.g. a 400 px face in a 200 px module
		// gives 0.5, and drawHand applies the same factor to the hands.
		scale = (faceSize() / max);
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
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The first draw while the screen code is 0 posts one tick, and posted stops this from
		// repeating on later draws.
		if ((InformationCenter.getScreenInfo().getCode() == 0) && (!posted)) {
			handler.post(tickTask);
			posted = true;
		}
		time.setToNow();
		size = faceSize();
		center = (size / 2.0F);
		// 底盘
		faceDrawable.setBounds(0, 0, size, size);
		faceDrawable.draw(canvas);
		// Saves the upright canvas; at 3:30 the hour rotation is (3 + 30/60) / 12 × 360 = 105
		// degrees.
		canvas.save();

		// 按小时数旋转画布
		canvas.rotate((time.hour + time.minute / 60.0F) / 12.0F * 360.0F, center, center);
		// 绘制时针
		drawHand(hourDrawable, canvas, center, center, center, 2.0F, 3.0F);
		// 根据分钟数旋转画布
		canvas.rotate(time.minute / 60.0F * 360.0F, center, center);
		// 绘制分针
		drawHand(minuteDrawable, canvas, center, center, center, 4.0F, 5.0F);

		// Without a second hand the pending tick is cancelled, so no redraws follow until the next
		// value or status change.
		if (!showSeconds) {
			handler.removeCallbacks(tickTask);
			return;
		} else {
			// 根据秒数旋转画布
			canvas.rotate(time.second / 60.0F * 360.0F, center, center);
			// 绘制秒针
			drawHand(secondDrawable, canvas, center, center, center, 6.0F,
					7.0F);
			return;
		}
	}

}
