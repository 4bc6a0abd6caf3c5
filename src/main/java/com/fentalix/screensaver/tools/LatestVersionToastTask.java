package com.fentalix.screensaver.tools;

import android.widget.Toast;

import com.fentalix.screensaver.ResourceHelper;

/**
 * Shows the "already the latest version" message after closing any open progress dialog.
 */
final class LatestVersionToastTask implements Runnable {
    private UpdateThread activity;

    LatestVersionToastTask(UpdateThread activity2) {
        this.activity = activity2;
    }

    public final void run() {
        if (this.activity.checker.waitDialog != null) {
            this.activity.checker.waitDialog.dismiss();
        }
        // Toast length 1 is Toast.LENGTH_LONG.
        Toast.makeText(this.activity.checker.context, this.activity.checker.context.getResources().getString(ResourceHelper.getStringId(this.activity.checker.context, "toast_acquire_lastest_version")), 1).show();
    }
}
