/*
 * Runnable that closes the wait dialog of its UpdateThread's checker, if there is one, and shows a
 * long toast with the string resource named "toast_update_version", resolved with the checker's
 * context.
 */
package com.fentalix.screensaver.tools;

import android.widget.Toast;

import com.fentalix.screensaver.ResourceHelper;

final class UpdateToastTask implements Runnable {
    private UpdateThread thread;

    UpdateToastTask(UpdateThread thread) {
        this.thread = thread;
    }

    public final void run() {
        if (this.thread.checker.waitDialog != null) {
            this.thread.checker.waitDialog.dismiss();
        }
        Toast.makeText(this.thread.checker.context, this.thread.checker.context.getResources().getString(ResourceHelper.getStringId(this.thread.checker.context, "toast_update_version")), Toast.LENGTH_LONG).show();
    }
}
