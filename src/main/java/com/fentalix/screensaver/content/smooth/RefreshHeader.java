/*
 * Header view for pull-to-refresh lists that inflates a layout with a label, an arrow and a
 * progress bar. pull turns the arrow up and shows the pull text. release turns it back and shows
 * the release text. refreshing hides the arrow behind the spinner and shows the loading text.
 * reset brings the arrow back and hides the spinner.
 */
package com.fentalix.screensaver.content.smooth;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fentalix.screensaver.ResourceHelper;

public final class RefreshHeader extends FrameLayout {
    private final ImageView arrow;
    private final ProgressBar progress;
    private final TextView label;
    private final Animation rotateUp;
    private final Animation rotateDown;
    private String pullText;
    private String releaseText;
    private String loadingText;

    public RefreshHeader(Context context, int mode, String pullLabel, String releaseLabel, String loadingLabel) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        int layout = ResourceHelper.getLayout(context, "pull_to_refresh_header");
        // With this as root and attach on, inflate adds the layout into this frame and returns the
        // frame, so the lookups search the header itself.
        ViewGroup inner = (ViewGroup) inflater.inflate(layout, this);
        label = (TextView) inner.findViewById(ResourceHelper.getId(context, "pull_to_refresh_text"));
        arrow = (ImageView) inner.findViewById(ResourceHelper.getId(context, "pull_to_refresh_image"));
        progress = (ProgressBar) inner.findViewById(ResourceHelper.getId(context, "pull_to_refresh_progress"));
        LinearInterpolator interpolator = new LinearInterpolator();
        // Pivots at half of the arrow's own size, so it turns about its centre: 180 degrees over
        // 150 ms. fillAfter holds the end angle until the next animation.
        rotateUp = new RotateAnimation(0.0F, -180.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        rotateUp.setInterpolator(interpolator);
        rotateUp.setDuration(150);
        rotateUp.setFillAfter(true);
        rotateDown = new RotateAnimation(-180.0F, 0.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        rotateDown.setInterpolator(interpolator);
        rotateDown.setDuration(150);
        rotateDown.setFillAfter(true);
        pullText = pullLabel;
        releaseText = releaseLabel;
        loadingText = loadingLabel;
        // Mode 2 and every other mode load the same arrow drawable.
        switch (mode) {
            default: {
                int iconRes = ResourceHelper.getDrawable(context, "content_img_gridview_load_arrow");
                arrow.setImageResource(iconRes);
                break;
            }
            case 2: {
                int arrowRes = ResourceHelper.getDrawable(context, "content_img_gridview_load_arrow");
                arrow.setImageResource(arrowRes);
                break;
            }
        }
    }

    /**
     * reset shows releaseText, the same label release uses, and makes visible again the arrow that
     * refreshing hid.
     */
    public final void reset() {
        label.setText(releaseText);
        arrow.setVisibility(View.VISIBLE);
        progress.setVisibility(View.GONE);
    }

    public final void pull() {
        label.setText(pullText);
        // Clearing first stops a rotation that is still running, so the new one starts from its
        // own start angle.
        arrow.clearAnimation();
        arrow.startAnimation(rotateUp);
    }

    public final void refreshing() {
        label.setText(loadingText);
        arrow.clearAnimation();
        // INVISIBLE keeps the arrow's space in the layout while the spinner shows.
        arrow.setVisibility(View.INVISIBLE);
        progress.setVisibility(View.VISIBLE);
    }

    public final void release() {
        label.setText(releaseText);
        arrow.clearAnimation();
        arrow.startAnimation(rotateDown);
    }
}
