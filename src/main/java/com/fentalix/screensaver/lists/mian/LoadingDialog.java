/*
 * Shows a title-less dialog with a transparent background that displays a message and a wait text.
 * Each showMessage call inflates a new layout and sets it as the content at two thirds of the
 * display width. The dialog is shown only if it is not already visible, so repeated calls update
 * the text of an open dialog.
 */
package com.fentalix.screensaver.lists.mian;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentalix.screensaver.ResourceHelper;

public final class LoadingDialog extends Dialog {
    private Context context;
    private TextView messageView;
    private TextView waitView;

    public LoadingDialog(Context context) {
        super(context);
        this.context = context;
        Window window = getWindow();
        // The title feature must be requested before any content is set, which is why it is done
        // in the constructor rather than in showMessage.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        // A ColorDrawable with no color has the value 0, which is fully transparent, so only the
        // inflated layout is visible.
        window.setBackgroundDrawable(new ColorDrawable());
    }

    public final void showMessage(String message, String wait_message) {
        // Each call inflates a fresh layout that replaces the dialog's content.
        LinearLayout layout = (LinearLayout) View.inflate(this.context, ResourceHelper.getLayoutId(this.context, "layout_dialog_screen_broswer"), null);

        messageView = (TextView) layout.findViewById(ResourceHelper.getId(this.context, "content_dialog_screen_broswer"));
        messageView.setText(message);
        waitView = (TextView) layout.findViewById(ResourceHelper.getId(this.context, "content_dialog_screen_broswer_wait"));
        waitView.setText(wait_message);
        waitView.setGravity(Gravity.CENTER_VERTICAL);

        // The content width is two thirds of the display width, for example 720 px on a 1080 px
        // wide display, and its height follows the content.
        setContentView(layout, new RelativeLayout.LayoutParams((getWindow().getWindowManager().getDefaultDisplay().getWidth() * 2) / 3, RelativeLayout.LayoutParams.WRAP_CONTENT));
        // Checking isShowing lets later calls replace the text without calling show again on an
        // open dialog.
        if (!isShowing()) {
            show();
        }
    }
}
