/*
 * Hosts a screen of resource sections inside a LinearLayout, with a wait ProgressBar. The sections
 * are built by the ClassListLoader thread started in onCreate, and WebsitePreviewHandler holds a
 * reference back to this activity. RefreshReceiver listens for three broadcasts about finished
 * downloads and removals, and makes the matching section's gallery redraw its data. The back key
 * either opens the ad manager's exit dialog or, for other version types, finalizes the ad manager
 * and finishes.
 */
package com.fentalix.screensaver.content.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.fentalix.ad.wrapper.wanpu.AdManager;
import com.fentalix.screensaver.ResourceHelper;
import com.tendcloud.tenddata.TCAgent;
import com.fentalix.screensaver.AppInfo;

public class WebsitePreviewCombain
  extends Activity
{
  /**
   * Set to this in onCreate and used wherever a Context is passed.
   */
  Context context;
  /**
   * RefreshReceiver looks up sections in it by a tag equal to the resource type, so a section
   * without that tag is never refreshed.
   */
  LinearLayout container;
  ProgressBar waitProgress;
  Handler handler = new WebsitePreviewHandler(this);
  
  private BroadcastReceiver receiver = new RefreshReceiver(this);
  
  /**
   * Built with the activity and started once in onCreate; a Java Thread cannot be started a second
   * time.
   */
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
    // Only senders holding AppInfo.broadcastPermission reach this receiver; it is unregistered in
    // onDestroy.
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
  
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // Every key is consumed, so all other keys do nothing.
    switch (keyCode)
    {
    case KeyEvent.KEYCODE_MENU: 
      super.openOptionsMenu();
      break;
    case KeyEvent.KEYCODE_BACK: 
      String type = getResources().getString(ResourceHelper.getStringId(this, "versiontype"));
      // The two composite version types show the exit dialog and stay open. Any other value
      // finalizes the ad manager and closes the activity.
      if (("compositeversion".equals(type)) || ("localcompositive".equals(type)))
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

  /**
   * All three actions are handled the same way. The "resourceType" extra picks the section tagged
   * with it, and that section's gallery adapter, which must be an ArrayAdapter, is told its data
   * changed. A type with no section on screen is ignored.
   */
  private static final class RefreshReceiver
    extends BroadcastReceiver
  {
    private WebsitePreviewCombain activity;
  
    RefreshReceiver(WebsitePreviewCombain activity)
    {
      this.activity = activity;
    }
  
    public void onReceive(Context context, Intent intent)
    {
      String action = intent.getAction();
      View section;
      ArrayAdapter adapter;
      if (action.equals("net_downover_resource"))
      {
        String resType = intent.getExtras().getString("resourceType");
        section = this.activity.container.findViewWithTag(resType);
        if (section != null)
        {
          Gallery resGallery = (Gallery)section.findViewById(ResourceHelper.getViewId(context, "content_combain_layout_gallery"));
          adapter = (ArrayAdapter)resGallery.getAdapter();
          adapter.notifyDataSetChanged();
        }
      }
      if (action.equals("net_downover_picture"))
      {
        String resType = intent.getExtras().getString("resourceType");
        section = this.activity.container.findViewWithTag(resType);
        if (section != null)
        {
          Gallery resGallery = (Gallery)section.findViewById(ResourceHelper.getViewId(context, "content_combain_layout_gallery"));
          adapter = (ArrayAdapter)resGallery.getAdapter();
          adapter.notifyDataSetChanged();
        }
      }
      if (action.equals("net_resource_remove_over"))
      {
        String resType = intent.getExtras().getString("resourceType");
        section = this.activity.container.findViewWithTag(resType);
        if (section != null)
        {
          Gallery resGallery = (Gallery)section.findViewById(ResourceHelper.getViewId(context, "content_combain_layout_gallery"));
          adapter = (ArrayAdapter)resGallery.getAdapter();
          adapter.notifyDataSetChanged();
        }
      }
    }
  }
}
