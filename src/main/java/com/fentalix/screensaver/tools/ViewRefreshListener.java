/*
 * Animation listener that marks its PictureItem loaded as soon as the animation starts; the end
 * and repeat callbacks do nothing.
 */
package com.fentalix.screensaver.tools;

import android.view.animation.Animation;

import com.fentalix.screensaver.content.data.PictureItem;

final class ViewRefreshListener implements Animation.AnimationListener {
    private final PictureItem item;

    ViewRefreshListener(PictureItem item) {
        this.item = item;
    }

    public final void onAnimationEnd(Animation animation) {
    }

    public final void onAnimationRepeat(Animation animation) {
    }

    public final void onAnimationStart(Animation animation) {
        this.item.markLoaded();
    }
}
