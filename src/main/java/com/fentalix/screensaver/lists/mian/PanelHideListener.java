/*
 * Finishes the content view's part of SlidingPanel's close animation. It clears the kept
 * translation and sets opposite margins of plus and minus offset along the panel's direction. This
 * keeps the content's size but leaves it shifted as far as the animation moved it.
 */
package com.fentalix.screensaver.lists.mian;

import android.view.animation.Animation;
import android.widget.RelativeLayout;

final class PanelHideListener implements Animation.AnimationListener {
    private SlidingPanel panel;

    PanelHideListener(SlidingPanel slidingPanel) {
        this.panel = slidingPanel;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        panel.contentView.clearAnimation();
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) panel.contentView.getLayoutParams();
        // Each direction mirrors closePanel's content translation. For example, with direction 0
        // and offset 120, the content slid 120 px right, so leftMargin becomes 120 and rightMargin
        // -120. An unknown direction leaves the margins unchanged.
        switch (panel.direction) {
            case 0:
                lp.leftMargin = panel.offset;
                lp.rightMargin = -panel.offset;
                break;
            case 1:
                lp.topMargin = panel.offset;
                lp.bottomMargin = -panel.offset;
                break;
            case 2:
                lp.leftMargin = -panel.offset;
                lp.rightMargin = panel.offset;
                break;
            case 3:
                lp.topMargin = -panel.offset;
                lp.bottomMargin = panel.offset;
                break;
        }
        panel.contentView.setLayoutParams(lp);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
