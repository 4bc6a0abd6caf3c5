/*
 * Animation listener for an ImageSwitcher inside a RelativeLayout. The switcher is disabled while
 * the animation runs. At the end the animation is cleared and the view is moved up by offset
 * pixels before it is enabled again.
 */
package com.fentalix.screensaver.tools;

import android.view.animation.Animation;
import android.widget.ImageSwitcher;
import android.widget.RelativeLayout;

final class SwitcherOffsetListener implements Animation.AnimationListener {
   private final int offset;
   private final ImageSwitcher switcher;

   SwitcherOffsetListener(ImageSwitcher imageSwitcher, int offset) {
      this.switcher = imageSwitcher;
      this.offset = offset;
   }

   public final void onAnimationEnd(Animation animation) {
      this.switcher.clearAnimation();
      RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)this.switcher.getLayoutParams();
      // Example: margins 0 and 0 with offset 120 become -120 top and 120 bottom; each run adds
      // another shift.
      layoutParams.topMargin = -this.offset + layoutParams.topMargin;
      layoutParams.bottomMargin += this.offset;
      this.switcher.setLayoutParams(layoutParams);
      this.switcher.setEnabled(true);
   }

   public final void onAnimationRepeat(Animation animation) {
   }

   public final void onAnimationStart(Animation animation) {
      this.switcher.setEnabled(false);
   }
}
