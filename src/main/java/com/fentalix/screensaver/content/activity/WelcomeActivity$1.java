package com.fentalix.screensaver.content.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Turns each load-complete broadcast into one counted progress step.
 */
class WelcomeActivity$1
  extends BroadcastReceiver
{
  private WelcomeActivity activity;
  
  WelcomeActivity$1(WelcomeActivity paramWelcomeActivity)
  {
    this.activity = paramWelcomeActivity;
  }
  
  public void onReceive(Context context, Intent intent)
  {
    if ("assets_resource_copy_ovre".equals(intent.getAction())) {
      // The asset copy step is counted inside WebPageChange.
      this.activity.WebPageChange(this.activity);
    } else if ("bgs_download_local_image_loadover".equals(intent.getAction())) {
      this.activity.addLoadedProgressCount();
    }
  }
}
