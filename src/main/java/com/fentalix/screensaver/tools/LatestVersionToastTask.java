/*
 * Runnable that closes the wait dialog of its UpdateThread's checker, if there is one, and shows a
 * long toast. The toast text is the string resource named "toast_acquire_lastest_version",
 * resolved through ResourceHelper with the checker's context.
 */
package com.fentalix.screensaver.tools;

import android.widget.Toast;

import com.fentalix.screensaver.ResourceHelper;

final class LatestVersionToastTask implements Runnable {
    private UpdateThread thread;

    LatestVersionToastTask(UpdateThread thread) {
        this.thread = thread;
    }

    public final void run() {
        if (this.thread.checker.waitDialog != null) {
            this.thread.checker.waitDialog.dismiss();
        }
        Toast.makeText(this.thread.checker.context, this.thread.checker.context.getResources().getString(ResourceHelper.getStringId(this.thread.checker.context, "toast_acquire_lastest_version")), Toast.LENGTH_LONG).show();
    }
}
