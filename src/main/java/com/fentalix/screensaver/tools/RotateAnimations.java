/*
 * Builds two 800 ms linear half-turn rotations about the view's centre that keep their end state:
 * one from 0 to 180 degrees, the other from -180 back to 0.
 */
package com.fentalix.screensaver.tools;

import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

public final class RotateAnimations {
    public static RotateAnimation createFlipForward() {
        // Pivots at half of the view's own size, its centre.
        RotateAnimation rotateAnim = new RotateAnimation(0.0f, 180.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnim.setInterpolator(new LinearInterpolator());
        rotateAnim.setDuration(800);
        rotateAnim.setFillAfter(true);
        return rotateAnim;
    }

    /**
     * Starting at -180, which draws the same as 180, lets this pick up where createFlipForward
     * stops and keep turning in the same direction back to 0.
     */
    public static RotateAnimation createFlipBack() {
        RotateAnimation rotateAnim = new RotateAnimation(-180.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnim.setInterpolator(new LinearInterpolator());
        rotateAnim.setDuration(800);
        rotateAnim.setFillAfter(true);
        return rotateAnim;
    }
}
