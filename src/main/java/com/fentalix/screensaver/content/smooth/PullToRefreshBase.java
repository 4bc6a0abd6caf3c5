/*
 * Holds the scrollable view returned by the subclass's createRefreshableView, with a loading
 * footer below it that negative padding keeps out of sight. When the content is at its end, an
 * upward drag scrolls the footer into view at half the finger distance. Releasing past the
 * footer's height calls the listener and leaves the footer showing until onLoadComplete is called.
 */
package com.fentalix.screensaver.content.smooth;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.fentalix.screensaver.ResourceHelper;

/**
 * 上拉加载的容器：可刷新的视图在上，加载提示在下方（平时藏在底边之外）。
 * 视图已到底时向上拖动露出提示，拖过提示的高度松开即通知监听器加载，加载完成后调用 onLoadComplete 收回。
 */
public abstract class PullToRefreshBase extends LinearLayout {
	protected View refreshableView;
	private final RefreshHeader footer;
	private final Handler handler = new Handler();
	private final int touchSlop;
	private Refreshable listener;
	private ScrollAnimator animator;
	private float downY;
	/**
	 * pulling means this view has taken over the gesture. armed means the drag is past the footer
	 * height. refreshing means a load is in progress and touches pass through.
	 */
	private boolean pulling = false;
	private boolean armed = false;
	private boolean refreshing = false;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// These abstract hooks run inside the superclass constructor, before the subclass's own
		// field initializers, so they must not depend on those fields.
		refreshableView = createRefreshableView(context, attrs);
		addRefreshableView(context, refreshableView);
		footer = new RefreshHeader(context, 2,
				context.getString(ResourceHelper.getStringId(context, "pull_to_refresh_release_label")),
				context.getString(ResourceHelper.getStringId(context, "pull_to_refresh_pull_label")),
				context.getString(ResourceHelper.getStringId(context, "pull_to_refresh_refreshing_label")));
		footer.reset();
		// Measured with UNSPECIFIED so its natural height is known before any layout pass.
		footer.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
		addView(footer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, footer.getMeasuredHeight()));
		// A negative bottom padding equal to the footer's height pushes the footer just below the
		// visible edge. Scrolling down by that height reveals it exactly.
		setPadding(0, 0, 0, -footer.getMeasuredHeight());
	}

	protected abstract View createRefreshableView(Context context, AttributeSet attrs);

	protected abstract void addRefreshableView(Context context, View view);

	protected abstract boolean isReadyForPullStart();

	protected abstract boolean isReadyForPullEnd();

	public final View getRefreshableView() {
		return refreshableView;
	}

	public final void setOnRefreshListener(Refreshable listener) {
		this.listener = listener;
	}

	/** The load the listener started is over: the footer slides back out of sight. */
	public final void onLoadComplete() {
		refreshing = false;
		footer.reset();
		scrollSmoothlyTo(0);
	}

	private void scrollSmoothlyTo(int y) {
		if (animator != null) {
			animator.stop();
		}
		// Stopping the previous animator first keeps two animations from scrolling at the same
		// time.
		animator = new ScrollAnimator(this, handler, getScrollY(), y);
		handler.post(animator);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// While a load is in progress, every touch goes to the children untouched.
		if (refreshing) {
			return false;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downY = event.getY();
			pulling = false;
		} else if (event.getAction() == MotionEvent.ACTION_MOVE && downY - event.getY() > touchSlop && isReadyForPullEnd()) {
			pulling = true;
		}
		return pulling;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (refreshing) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			// The rest of the gesture is accepted only if the content is already at its end.
			return isReadyForPullEnd();
		case MotionEvent.ACTION_MOVE:
			// The footer follows at half the finger distance. Dragging up 200 px scrolls 100 px,
			// which arms an 80 px footer. A downward drag is clamped to 0.
			int distance = Math.max(0, (int) (downY - event.getY()) / 2);
			scrollTo(0, distance);
			// pull and release are called only when the threshold is crossed, not on every move.
			if (!armed && distance >= footer.getHeight()) {
				armed = true;
				footer.pull();
			} else if (armed && distance < footer.getHeight()) {
				armed = false;
				footer.release();
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			pulling = false;
			if (armed && listener != null) {
				armed = false;
				refreshing = true;
				footer.refreshing();
				// Scrolls so the footer stays fully visible during the load. The listener must
				// later call onLoadComplete, or refreshing stays true and every touch is ignored.
				scrollSmoothlyTo(footer.getHeight());
				listener.refresh();
			} else {
				armed = false;
				scrollSmoothlyTo(0);
			}
			return true;
		default:
			return false;
		}
	}
}
