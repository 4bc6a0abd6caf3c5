package com.fentalix.screensaver.content.smooth;

import android.os.Handler;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

/**
 * Scrolls the target vertically from endY to startY over 190 ms, one frame per 16 ms handler post.
 */
final class ScrollAnimator implements Runnable {
    private PullToRefreshBase target;
    private final Handler handler;
    private final int startY;
    private final int endY;
    private final Interpolator interpolator;
    private boolean running;
    private long startTime;
    private int currentY;

    public ScrollAnimator(PullToRefreshBase target, Handler handler, int endY, int startY) {
        this.target = target;
        this.running = true;
        this.startTime = -1L;
        this.currentY = -1;
        this.handler = handler;
        this.endY = endY;
        this.startY = startY;
        this.interpolator = new AccelerateDecelerateInterpolator();
    }

    public final void stop() {
        running = false;
        handler.removeCallbacks(this);
    }

    @Override
    public final void run() {
        // The first run only records the start time and does not scroll.
        if (this.startTime == -1L) {
            this.startTime = System.currentTimeMillis();
        } else {
            // Maps elapsed time onto 0..1000 over 190 ms. For example, 95 ms elapsed gives 500, an
            // interpolation input of 0.5.
            long time = Math.max(Math.min((System.currentTimeMillis() - this.startTime) * 1000L / 190L, 1000L), 0L);
            final int offset = Math.round((endY - startY) * interpolator.getInterpolation(time / 1000.0F));
            currentY = endY - offset;
            target.scrollTo(0, currentY);
        }
        // Keeps reposting until stop() is called or the scroll reaches startY.
        if (running && startY != currentY) {
            handler.postDelayed(this, 16L);
        }
    }
}
