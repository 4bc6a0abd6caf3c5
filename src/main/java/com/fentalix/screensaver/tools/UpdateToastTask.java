package com.fentalix.screensaver.tools;

import android.widget.Toast;

import com.fentalix.screensaver.ResourceHelper;

/**
 * Shows the "new version available" message after closing any progress dialog the checker left
 * open.
 */
final class UpdateToastTask implements Runnable {
    private UpdateThread activity;

    UpdateToastTask(UpdateThread activity2) {
        this.activity = activity2;
    }

    public final void run() {
        if (this.activity.checker.waitDialog != null) {
            this.activity.checker.waitDialog.dismiss();
        }
        // Toast length 1 is Toast.LENGTH_LONG.
        Toast.makeText(this.activity.checker.context, this.activity.checker.context.getResources().getString(ResourceHelper.getStringId(this.activity.checker.context, "toast_update_version")), 1).show();
    }
}
