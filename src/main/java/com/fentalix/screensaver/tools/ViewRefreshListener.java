package com.fentalix.screensaver.tools;

import android.view.animation.Animation;

import com.fentalix.screensaver.content.data.PictureItem;

/**
 * Marks the picture as loaded when its animation starts, not when it ends.
 */
final class ViewRefreshListener implements Animation.AnimationListener {
    private final PictureItem view;

    ViewRefreshListener(PictureItem view2) {
        this.view = view2;
    }

    public final void onAnimationEnd(Animation animation) {
    }

    public final void onAnimationRepeat(Animation animation) {
    }

    public final void onAnimationStart(Animation animation) {
        this.view.markLoaded();
    }
}
