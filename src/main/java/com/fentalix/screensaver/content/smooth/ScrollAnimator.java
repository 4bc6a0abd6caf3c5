/*
 * Drives a vertical scroll of a PullToRefreshBase by reposting itself on a Handler. Each run sets
 * the target's scroll position from elapsed time eased by an accelerate-decelerate curve, until
 * the position equals toY or stop() is called.
 */
package com.fentalix.screensaver.content.smooth;

import android.os.Handler;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

/**
 * Scrolls the target vertically from fromY to toY over 190 ms, one frame per 16 ms handler post.
 */
final class ScrollAnimator implements Runnable {
    private PullToRefreshBase target;
    private final Handler handler;
    private final int toY;
    private final int fromY;
    private final Interpolator interpolator;
    private boolean running;
    private long startTime;
    private int currentY;

    public ScrollAnimator(PullToRefreshBase target, Handler handler, int fromY, int toY) {
        this.target = target;
        this.running = true;
        // A startTime of -1 marks that no frame has run yet, and a currentY of -1 marks that no
        // position has been set.
        this.startTime = -1L;
        this.currentY = -1;
        this.handler = handler;
        this.fromY = fromY;
        this.toY = toY;
        this.interpolator = new AccelerateDecelerateInterpolator();
    }

    public final void stop() {
        running = false;
        // Clearing running alone would still leave one queued frame, so the pending post is also
        // removed.
        handler.removeCallbacks(this);
    }

    @Override
    public final void run() {
        // The first run only records the start time and moves nothing, so the first visible step
        // comes one frame later.
        if (this.startTime == -1L) {
            this.startTime = System.currentTimeMillis();
        } else {
            // Elapsed time is scaled to 0..1000 over 190 ms and clamped. For example, 95 ms
            // elapsed gives 500, and anything past 190 ms gives 1000.
            long time = Math.max(Math.min((System.currentTimeMillis() - this.startTime) * 1000L / 190L, 1000L), 0L);
            // At 95 ms the curve value is 0.5, so fromY 0 and toY -100 give offset round(100 ×
            // 0.5) = 50 and currentY -50. At 1000 the offset is the full distance, so currentY
            // lands exactly on toY and reposting ends.
            final int offset = Math.round((fromY - toY) * interpolator.getInterpolation(time / 1000.0F));
            currentY = fromY - offset;
            target.scrollTo(0, currentY);
        }
        // Keeps reposting until stop() is called or the scroll reaches toY.
        if (running && toY != currentY) {
            handler.postDelayed(this, 16L);
        }
    }
}
