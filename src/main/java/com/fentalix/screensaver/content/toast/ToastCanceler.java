/*
 * Runnable that cancels the helper's current toast, read from the helper's field at run time.
 */
package com.fentalix.screensaver.content.toast;

final class ToastCanceler implements Runnable {
    private ToastHelper helper;

    ToastCanceler(ToastHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void run() {
        helper.toast.cancel();
    }
}
