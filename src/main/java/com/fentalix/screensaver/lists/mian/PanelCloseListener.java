/*
 * Finishes the close animation of a SlidingPanel's menu. It removes the fill-after translation,
 * resets the menu's margins to zero so it rests in its laid-out place, and then marks the panel
 * closed and tells any PanelStateListener.
 */
package com.fentalix.screensaver.lists.mian;

import android.view.animation.Animation;
import android.widget.RelativeLayout;

final class PanelCloseListener implements Animation.AnimationListener {
    private SlidingPanel panel;

    PanelCloseListener(SlidingPanel slidingPanel) {
        this.panel = slidingPanel;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // Clearing the animation removes the translation kept by fill-after. From then on, the
        // margins set below decide where the menu is drawn.
        panel.menuView.clearAnimation();
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) panel.menuView.getLayoutParams();
        lp.leftMargin = 0;
        lp.rightMargin = 0;
        lp.topMargin = 0;
        lp.bottomMargin = 0;
        panel.menuView.setLayoutParams(lp);
        // The panel's state goes from animating (2) to closed (1), which allows openPanel to run
        // again.
        panel.state = 1;
        if (panel.listener != null) {
            panel.listener.onPanelClosed(panel);
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
