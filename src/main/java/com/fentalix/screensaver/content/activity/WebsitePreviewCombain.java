package com.fentalix.screensaver.content.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.fentalix.ad.wrapper.wanpu.AdManager;
import com.fentalix.screensaver.ResourceHelper;
import com.tendcloud.tenddata.TCAgent;
import com.fentalix.screensaver.AppInfo;

/**
 * Hosts one section per resource type in container; each section is tagged with its type name.
 */
public class WebsitePreviewCombain
  extends Activity
{
  Context context;
  LinearLayout container;
  ProgressBar waitProgress;
  Handler handler = new WebsitePreviewHandler(this);
  
  private BroadcastReceiver receiver = new WebsitePreviewCombain$2(this);
  
  private Thread loadThread = new ClassListLoader(this);
  
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(ResourceHelper.getLayoutId(this, "activity_linearlayout_combain_website"));
    this.context = this;
    IntentFilter filter = new IntentFilter();
    filter.addAction("net_downover_picture");
    filter.addAction("net_downover_resource");
    filter.addAction("net_resource_remove_over");
    // Registered before loadThread starts so completion broadcasts sent while loading are not
    // lost.
    registerReceiver(this.receiver, filter, AppInfo.broadcastPermission, null);
    this.container = ((LinearLayout)findViewById(ResourceHelper.getViewId(this, "acticity_combain_website")));
    this.waitProgress = ((ProgressBar)findViewById(ResourceHelper.getViewId(this.context, "content_combain_progress_wait_loadweb")));
    this.loadThread.start();
  }
  
  protected void onResume()
  {
    super.onResume();
    TCAgent.onResume(this);
  }
  
  protected void onDestroy()
  {
    super.onDestroy();
    unregisterReceiver(this.receiver);
  }
  
  protected void onPause()
  {
    super.onPause();
    TCAgent.onPause(this);
  }
  
  public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent)
  {
    // 82 is KEYCODE_MENU and 4 is KEYCODE_BACK. Every key is consumed, so all other keys do
    // nothing.
    switch (paramInt)
    {
    case 82: 
      super.openOptionsMenu();
      break;
    case 4: 
      String str = getResources().getString(ResourceHelper.getStringId(this, "versiontype"));
      // Composite builds leave through the ad exit dialog. Other builds release the AdManager and
      // close directly.
      if (("compositeversion".equals(str)) || ("localcompositive".equals(str)))
      {
        AdManager.getInstance(this).showExitDialog(this);
      }
      else
      {
        AdManager.getInstance(this.context).finalize();
        finish();
      }
      break;
    }
    return true;
  }
}
