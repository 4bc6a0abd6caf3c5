/*
 * Repeats a hint animation on an image until the user touches it. showAfterDelay stores the
 * animation and, after 1 s, a NotifyRunnable starts it. Each time it ends, onAnimationEnd reposts
 * the runnable after the delay. A touch saves a "clicked" flag in preferences, which stops the
 * hint from being scheduled in views created later.
 */
package com.fentalix.screensaver.lists.mian;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.widget.ImageView;

public class NotifyImageView extends ImageView {
    Animation animation = null;
    /**
     * This is the pause in milliseconds between the end of one animation and the next start.
     */
    private int delay = 3000;
    private SharedPreferences prefs;
    private boolean clicked;
    private Handler handler = new Handler();
    private Runnable animationRunnable = new NotifyRunnable(this);

    public NotifyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        prefs = getContext().getSharedPreferences("use_date", Context.MODE_PRIVATE);
        // The flag is read once here, so a touch on this view changes only the stored value, not
        // this field.
        clicked = prefs.getBoolean("clicked", false);
    }

    public final void showAfterDelay(Animation animation, int i) {
        if (!clicked) {
            this.animation = animation;
            // The int argument is not used; the first start is always 1000 ms later.
            handler.postDelayed(animationRunnable, 1000L);
        }
    }

    @Override
    protected void onAnimationEnd() {
        super.onAnimationEnd();
        // A null animation means the hint was stopped by a touch, so no further repeat is posted.
        if (this.animation != null) {
            handler.postDelayed(this.animationRunnable, delay);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!clicked) {
            prefs.edit().putBoolean("clicked", true).commit();
        }
        // The touch also ends the repeating hint in this view.
        this.animation = null;
        handler.removeCallbacks(animationRunnable);
        return super.onTouchEvent(event);
    }
}
