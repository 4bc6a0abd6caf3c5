/*
 * Starts the NotifyImageView's stored animation on that view. The view posts this runnable for the
 * first start and again after each animation ends.
 */
package com.fentalix.screensaver.lists.mian;

final class NotifyRunnable implements Runnable {
    private NotifyImageView view;

    NotifyRunnable(NotifyImageView notifyImageView) {
        this.view = notifyImageView;
    }

    @Override
    public final void run() {
        view.startAnimation(view.animation);
    }
}
