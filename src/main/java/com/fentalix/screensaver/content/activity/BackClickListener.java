/*
 * Closes the SuperUserClass screen it was built with whenever the clicked view is tapped.
 */
package com.fentalix.screensaver.content.activity;

import android.view.View;

final class BackClickListener
  implements View.OnClickListener
{
  private SuperUserClass activity;
  
  BackClickListener(SuperUserClass act)
  {
    this.activity = act;
  }
  
  public final void onClick(View v)
  {
    this.activity.finish();
  }
}
