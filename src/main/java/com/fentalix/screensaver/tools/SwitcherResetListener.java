/*
 * Animation listener that keeps an ImageSwitcher disabled during its animation, then clears it and
 * sets both top and bottom margins to 0, undoing every shift SwitcherOffsetListener has added,
 * before enabling it again.
 */
package com.fentalix.screensaver.tools;

import android.view.animation.Animation;
import android.widget.ImageSwitcher;
import android.widget.RelativeLayout;

final class SwitcherResetListener implements Animation.AnimationListener {
   private final ImageSwitcher switcher;

   SwitcherResetListener(ImageSwitcher imageSwitcher) {
      this.switcher = imageSwitcher;
   }

   public final void onAnimationEnd(Animation animation) {
      this.switcher.clearAnimation();
      // The cast needs the switcher to sit in a RelativeLayout.
      RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)this.switcher.getLayoutParams();
      layoutParams.topMargin = 0;
      layoutParams.bottomMargin = 0;
      this.switcher.setLayoutParams(layoutParams);
      this.switcher.setEnabled(true);
   }

   public final void onAnimationRepeat(Animation animation) {
   }

   public final void onAnimationStart(Animation animation) {
      this.switcher.setEnabled(false);
   }
}
