package com.fentalix.screensaver.content.toast;

/**
 * Cancels the helper's current toast, which must be non-null when this runs.
 */
final class ToastCanceler implements Runnable {
    private ToastHelper helper;

    ToastCanceler(ToastHelper ml) {
        helper = ml;
    }

    @Override
    public final void run() {
        helper.toast.cancel();
    }
}
