/*
 * Turns a vertical drag on a trigger view into showing or hiding a panel with a translate
 * animation. Call bind first, then prepare, which hides the panel and starts listening to the
 * trigger.
 */
package com.fentalix.gesture.slide;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;

/**
 * 在触发区域向下拖动时，面板从上方滑下；向上拖动时收回
 */
public final class SlideController implements View.OnTouchListener {
	/** 滑动动画时长，毫秒 */
	public int duration = 300;
	/** 拖动超过这个距离（像素）才算一次滑动 */
	private static final int MIN_DISTANCE = 30;
	private View trigger;
	private View panel;
	private float downY;
	/**
	 * Whether the panel is currently shown. It decides which direction of drag counts.
	 */
	private boolean open = false;

	public void bind(View trigger, View panel) {
		this.trigger = trigger;
		this.panel = panel;
	}

	/**
	 * 收起面板，并让触发区域把触摸交给本控制器
	 */
	public void prepare() {
		// Depends on bind having set both views; otherwise this line throws NullPointerException.
		panel.setVisibility(View.GONE);
		open = false;
		trigger.setOnTouchListener(this);
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		return handleTouch(event);
	}

	public boolean handleTouch(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The start point is recorded, and true is returned so the move and up events of this
			// gesture are still delivered.
			downY = event.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			// Distance is measured from the down point. With a threshold of 30, dragging 40 px
			// down opens the panel, and once it is open, further downward moves do nothing.
			float distance = event.getY() - downY;
			if (!open && distance > MIN_DISTANCE) {
				slide(true);
			} else if (open && distance < -MIN_DISTANCE) {
				slide(false);
			}
			return true;
		default:
			return false;
		}
	}

	private void slide(boolean down) {
		open = down;
		// A panel that has never been laid out, for example one that is still GONE, has height 0,
		// so the trigger's height is used for the slide distance instead.
		int height = panel.getHeight() > 0 ? panel.getHeight() : trigger.getHeight();
		TranslateAnimation animation = down ? new TranslateAnimation(0, 0, -height, 0) : new TranslateAnimation(0, 0, 0, -height);
		animation.setDuration(duration);
		panel.setVisibility(down ? View.VISIBLE : View.GONE);
		panel.startAnimation(animation);
	}
}
