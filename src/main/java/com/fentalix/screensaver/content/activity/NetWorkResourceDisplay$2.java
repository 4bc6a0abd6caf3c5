package com.fentalix.screensaver.content.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.fentalix.screensaver.content.data.PictureItem;

/**
 * Forwards download broadcasts to the activity's handler, only for the item currently shown.
 */
class NetWorkResourceDisplay$2
  extends BroadcastReceiver
{
  private NetWorkResourceDisplay activity;
  
  NetWorkResourceDisplay$2(NetWorkResourceDisplay paramNetWorkResourceDisplay)
  {
    this.activity = paramNetWorkResourceDisplay;
  }
  
  public void onReceive(Context paramContext, Intent paramIntent)
  {
    // Both actions require extras with net_id; a missing net_id throws on equals.
    Bundle localBundle = paramIntent.getExtras();
    if ("net_downloading_resource".equals(paramIntent.getAction()))
    {
      // Progress for any other item is dropped, because the screen may have paged away from the
      // item being downloaded.
      if (localBundle.getString("net_id").equals(((PictureItem)this.activity.getCurrentItem()).getKey()))
      {
        int i = localBundle.getInt("download_percent");
        Message localMessage = this.activity.handler.obtainMessage();
        localMessage.what = 2;
        localMessage.obj = Integer.valueOf(i);
        this.activity.handler.sendMessage(localMessage);
      }
    }
    else if ("net_downloading_big_image".equals(paramIntent.getAction())) {
      if (localBundle.getString("net_id").equals(((PictureItem)this.activity.getCurrentItem()).getKey()))
      {
        Message localMessage = this.activity.handler.obtainMessage();
        // Message 1 carries no payload; it only says the big image for this item is ready.
        localMessage.what = 1;
        this.activity.handler.sendMessage(localMessage);
      }
    }
  }
}
