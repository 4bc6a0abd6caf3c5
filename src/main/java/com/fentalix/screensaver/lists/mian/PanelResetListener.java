/*
 * Finishes the content view's part of SlidingPanel's open animation. It clears the kept
 * translation and sets every margin to zero, so the content is drawn at its laid-out position with
 * no offset.
 */
package com.fentalix.screensaver.lists.mian;

import android.view.animation.Animation;
import android.widget.RelativeLayout;

final class PanelResetListener implements Animation.AnimationListener {
    private SlidingPanel panel;

    PanelResetListener(SlidingPanel slidingPanel) {
        this.panel = slidingPanel;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        panel.contentView.clearAnimation();
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) panel.contentView.getLayoutParams();
        lp.leftMargin = 0;
        lp.rightMargin = 0;
        lp.topMargin = 0;
        lp.bottomMargin = 0;
        panel.contentView.setLayoutParams(lp);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
