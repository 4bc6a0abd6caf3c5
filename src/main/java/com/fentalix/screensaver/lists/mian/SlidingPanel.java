/*
 * Slides a menu view and a content view together with TranslateAnimations, driven by clicks and
 * swipes. setViews must be called first: it reads the content's RelativeLayout alignment to choose
 * the direction and the margin used as offset. openPanel and closePanel start one animation on
 * each view and set the state to animating. The four listeners then clear the animations and turn
 * the final translation into margins, and the two menu listeners also set the state and call the
 * PanelStateListener. Those listeners read and write this class's package-private fields directly.
 */
package com.fentalix.screensaver.lists.mian;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

public final class SlidingPanel implements View.OnClickListener, View.OnTouchListener {
    View contentView;
    View menuView;
    // 0: opened, 1: closed, 2: animating
    int state = 1;
    PanelStateListener listener = null;
    // 0: aligned to parent right, 1: bottom, 2: left, 3: top
    int direction = 0;
    /**
     * The length in milliseconds of both the menu and content animations.
     */
    public int duration = 1000;
    /**
     * This is taken from a content margin in setViews and is the distance the content slides when
     * opening or closing.
     */
    int offset = 0;
    /**
     * The menu listeners end an open or close and update the state. The content listeners only fix
     * the content's margins.
     */
    private Animation.AnimationListener openedListener = new PanelOpenListener(this);
    private Animation.AnimationListener closedListener = new PanelCloseListener(this);
    private Animation.AnimationListener contentResetListener = new PanelResetListener(this);
    private Animation.AnimationListener hideListener = new PanelHideListener(this);
    private float downX;
    private float downY;


    /**
     * This runs only from closed (1). The menu moves by the full content width or height, toward
     * the side opposite its alignment, while the content moves by offset. An unlisted direction
     * would leave both animations null and fail below.
     */
    private void openPanel() {
        if (state == 1) {
            TranslateAnimation menuAnimation = null;
            TranslateAnimation contentAnimation = null;
            switch (direction) {
                case 0:
                    menuAnimation = new TranslateAnimation(0, -contentView.getWidth(), 0, 0);
                    contentAnimation = new TranslateAnimation(0, -offset, 0, 0);
                    break;
                case 2:
                    menuAnimation = new TranslateAnimation(0, contentView.getWidth(), 0, 0);
                    contentAnimation = new TranslateAnimation(0, offset, 0, 0);
                    break;
                case 1:
                    menuAnimation = new TranslateAnimation(0, 0, 0, -contentView.getHeight());
                    contentAnimation = new TranslateAnimation(0, 0, 0, -offset);
                    break;
                case 3:
                    menuAnimation = new TranslateAnimation(0, 0, 0, contentView.getHeight());
                    contentAnimation = new TranslateAnimation(0, 0, 0, offset);
                    break;
            }

            menuAnimation.setAnimationListener(openedListener);
            menuAnimation.setDuration(duration);
            // Fill-after holds the end position until the listener replaces it with margins.
            // Without it, the views would jump back before the margins are set.
            menuAnimation.setFillAfter(true);
            menuView.startAnimation(menuAnimation);

            contentAnimation.setAnimationListener(contentResetListener);
            contentAnimation.setDuration(duration);
            contentAnimation.setFillAfter(true);
            contentView.startAnimation(contentAnimation);

            // Animating (2) blocks any new open or close until PanelOpenListener sets the state to
            // 0.
            state = 2;
        }
    }

    /**
     * This runs only from opened (0) and reverses openPanel's translations. The menu's
     * closedListener later sets the state to 1, and the content keeps a shift of offset through
     * hideListener.
     */
    private void closePanel() {
        if (state == 0) {
            TranslateAnimation menuAnimation = null;
            TranslateAnimation contentAnimation = null;

            switch (direction) {
                case 0:
                    menuAnimation = new TranslateAnimation(0, contentView.getWidth(), 0, 0);
                    contentAnimation = new TranslateAnimation(0, offset, 0, 0);
                    break;
                case 2:
                    menuAnimation = new TranslateAnimation(0, -contentView.getWidth(), 0, 0);
                    contentAnimation = new TranslateAnimation(0, -offset, 0, 0);
                    break;
                case 1:
                    menuAnimation = new TranslateAnimation(0, 0, 0, contentView.getHeight());
                    contentAnimation = new TranslateAnimation(0, 0, 0, offset);
                    break;
                case 3:
                    menuAnimation = new TranslateAnimation(0, 0, 0, -contentView.getHeight());
                    contentAnimation = new TranslateAnimation(0, 0, 0, -offset);
                    break;
            }

            menuAnimation.setAnimationListener(closedListener);
            menuAnimation.setDuration(duration);
            menuAnimation.setFillAfter(true);
            menuView.startAnimation(menuAnimation);

            contentAnimation.setAnimationListener(hideListener);
            contentAnimation.setDuration(duration);
            contentAnimation.setFillAfter(true);
            contentView.startAnimation(contentAnimation);

            state = 2;
        }
    }

    /**
     * Because openPanel switches a closed panel to 2, the closePanel call that follows does
     * nothing. An open panel only closes, and a panel that is animating ignores both calls.
     */
    public final void toggle() {
        openPanel();
        closePanel();
    }

    /**
     * The content view must have RelativeLayout.LayoutParams. Rules are checked in the order left,
     * right, top, bottom, and the first match wins. For example, a view aligned to the parent's
     * left with rightMargin 200 gives direction 2 and offset 200. If no rule matches, direction
     * and offset keep their previous values.
     */
    public final void setViews(View menuView, View contentView) {
        this.contentView = contentView;
        this.menuView = menuView;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) this.contentView.getLayoutParams();
        if (lp.getRules()[RelativeLayout.ALIGN_PARENT_LEFT] == RelativeLayout.TRUE) {
            direction = 2;
            offset = lp.rightMargin;
        } else if (lp.getRules()[RelativeLayout.ALIGN_PARENT_RIGHT] == RelativeLayout.TRUE) {
            direction = 0;
            offset = lp.leftMargin;
        } else if (lp.getRules()[RelativeLayout.ALIGN_PARENT_TOP] == RelativeLayout.TRUE) {
            direction = 3;
            offset = lp.bottomMargin;
        } else if (lp.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM] == RelativeLayout.TRUE) {
            direction = 1;
            offset = lp.topMargin;
        }
    }

    public final void setListener(PanelStateListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {
        // A click can only close the panel. closePanel ignores it unless the panel is open.
        closePanel();
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = motionEvent.getX();
                downY = motionEvent.getY();
                break;

            case MotionEvent.ACTION_UP:
                // The flag encodes the swipe's direction as 2 for right, 0 for left, 3 for down, 1
                // for up, and -1 for no clear swipe.
                int flag = -1;
                float moveX = motionEvent.getX() - downX;
                float moveY = motionEvent.getY() - downY;
                // Movement under 10 px on both axes counts as a tap, not a swipe.
                if (moveX < 10 && moveX > -10 && moveY < 10
                        && moveY > -10) {
                    flag = -1;
                } else {
                    // A horizontal swipe must be longer in x, with a slope under 0.5. moveX cannot
                    // be zero here, because it is larger than |moveY|. For example, dx -100 and dy
                    // 30 give a ratio of -0.3 and flag 0, while dx 100 and dy 60 give 0.6 and flag
                    // -1.
                    if (Math.abs(moveX) > Math.abs(moveY)
                            && moveY / moveX < 0.5
                            && moveY / moveX > -0.5) {
                        if (moveX > 0) {
                            flag = 2;
                        } else {
                            flag = 0;
                        }
                    } else if (Math.abs(moveX) < Math.abs(moveY)
                            && moveX / moveY < 0.5
                            && moveX / moveY > -0.5) {
                        if (moveY > 0) {
                            flag = 3;
                        } else {
                            flag = 1;
                        }
                    } else {
                        flag = -1;
                    }

                }

                // A swipe toward the side opposite the content's alignment opens the panel. For
                // example, with direction 0 (aligned right), a leftward swipe opens it and a
                // rightward one closes it.
                if ((direction == 0 && flag == 0)
                        || (direction == 2 && flag == 2)
                        || (direction == 1 && flag == 1)
                        || (direction == 3 && flag == 3)) {
                    openPanel();
                } else if ((direction == 0 && flag == 2)
                        || (direction == 2 && flag == 0)
                        || (direction == 1 && flag == 3)
                        || (direction == 3 && flag == 1)) {
                    closePanel();
                }
                break;
        }
        // Returning false lets the view's own onTouchEvent run. ACTION_UP reaches this listener
        // only if that handler consumed the ACTION_DOWN, for example because the view is
        // clickable.
        return false;
    }
}
