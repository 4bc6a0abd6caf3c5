/*
 * Finishes the menu's part of SlidingPanel's open animation. It clears the kept translation and
 * gives the menu margins that move it by the content view's full width or height. This matches how
 * far openPanel translated it. Afterwards it marks the panel opened and notifies any listener.
 */
package com.fentalix.screensaver.lists.mian;

import android.view.animation.Animation;
import android.widget.RelativeLayout;

final class PanelOpenListener implements Animation.AnimationListener {
    private SlidingPanel panel;

    PanelOpenListener(SlidingPanel slidingPanel) {
        this.panel = slidingPanel;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
            panel.menuView.clearAnimation();
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) panel.menuView.getLayoutParams();

            // Each case mirrors openPanel's menu translation. For example, with direction 0 and a
            // 480 px wide content view, the menu slid 480 px left, so leftMargin becomes -480 and
            // rightMargin 480. The size is read from the content view, not the menu.
            switch (panel.direction) {
                case 0:
                    lp.leftMargin = -panel.contentView.getWidth();
                    lp.rightMargin = panel.contentView.getWidth();
                    break;
                case 1:
                    lp.topMargin = -panel.contentView.getHeight();
                    lp.bottomMargin = panel.contentView.getHeight();
                    break;
                case 2:
                    lp.leftMargin = panel.contentView.getWidth();
                    lp.rightMargin = -panel.contentView.getWidth();
                    break;
                case 3:
                    lp.topMargin = panel.contentView.getHeight();
                    lp.bottomMargin = -panel.contentView.getHeight();
                    break;
            }

            panel.menuView.setLayoutParams(lp);
            // State 0 (opened) is what lets closePanel start the reverse animation.
            panel.state = 0;

            if (panel.listener != null) {
                panel.listener.onPanelOpened(panel);
            }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
