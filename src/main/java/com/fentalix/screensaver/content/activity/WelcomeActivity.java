/*
 * Splash screen that waits for three loading steps, then moves on to an activity chosen from the
 * versiontype string resource. onCreate sets the step count, picks the target class and extras,
 * registers LoadOverReceiver, starts ContentFetcher and a ResourceHolder sync, and registers
 * itself for ad init. Each finished step calls addLoadedProgressCount: the asset copy through
 * onAssetsCopied, the local image load through the receiver, and ad init through onAdInitOver. It
 * also fills the static DialogStyle fields from this app's resources.
 */
package com.fentalix.screensaver.content.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.fentalix.ad.wrapper.AdInitListener;
import com.fentalix.ad.wrapper.DialogStyle;
import com.fentalix.ad.wrapper.wanpu.AdManager;
import com.fentalix.screensaver.ResourceHelper;
import com.fentalix.screensaver.bg.loader.ContentFetcher;
import com.fentalix.screensaver.content.data.StoragePath;
import com.fentalix.screensaver.content.download2.ContentManager;
import com.fentalix.screensaver.content.network.ResourceHolder;
import com.fentalix.welcome.BaseWelcomeActivity;
import com.tendcloud.tenddata.TCAgent;
import com.fentalix.screensaver.AppInfo;

public class WelcomeActivity
  extends BaseWelcomeActivity
  implements AdInitListener
{
  private BroadcastReceiver loadOverReceiver = new LoadOverReceiver(this);
  
  /**
   * Runs when the asset copy broadcast arrives. If ResourceHolder counts zero resources for
   * argument 0, it loads the zip backgrounds first, then counts the step.
   */
  public void onAssetsCopied(Context context)
  {
    if (ResourceHolder.countResources(0, null) == 0) {
      ContentManager.loadZipBackgrounds(context);
    }
    addLoadedProgressCount();
  }
  
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // Assigned before the loaders below are started.
    StoragePath.appContext = getApplicationContext();
    // Three steps: the asset copy (through onAssetsCopied), the local background image load, and ad
    // init.
    setLoadProgressCount(3);
    setLongTime(8000);
    setHaveGuideActivity();
    Bundle extras = new Bundle();
    String versiontype = getResources().getString(ResourceHelper.getStringId(this, "versiontype"));
    // Each accepted value sets one extra and a target class: the composite types go to
    // MyTabActivity and the single types to InitiallyDisplayActivity.
    if ("compositeversion".equals(versiontype))
    {
      extras.putString("netmore", "netresource");
      setGoToClass("com.fentalix.screensaver.content.activity.MyTabActivity", extras);
    }
    else if ("singleversion_broswer".equals(versiontype))
    {
      extras.putString("local", "startbroswer");
      setGoToClass("com.fentalix.screensaver.content.activity.InitiallyDisplayActivity", extras);
    }
    else if ("singleversion".equals(versiontype))
    {
      extras.putString("local", "startnormal");
      setGoToClass("com.fentalix.screensaver.content.activity.InitiallyDisplayActivity", extras);
    }
    else if ("localcompositive".equals(versiontype))
    {
      extras.putString("netmore", "localresource");
      setGoToClass("com.fentalix.screensaver.content.activity.MyTabActivity", extras);
    }
    else
    {
      // Any other versiontype value stops startup with this exception, whose message says the
      // value in string.xml does not match.
      throw new RuntimeException("很抱歉，在string.xml中的versionType的值匹配不符合要求!");
    }
    IntentFilter filter = new IntentFilter();
    filter.addAction("assets_resource_copy_ovre");
    filter.addAction("bgs_download_local_image_loadover");
    registerReceiver(this.loadOverReceiver, filter, AppInfo.broadcastPermission, null);
    
    new ContentFetcher(this).startLoading();
    
    // Called with a null item and 0, unlike the per-item call with 1 on the display screen.
    ResourceHolder.startSync(this, null, 0);
    
    AdManager.getInstance(this).setAdInitListener(this);
    
    // Colors are resolved to values with getColor, while backgrounds are stored as drawable
    // resource ids.
    DialogStyle.messageColor = getResources().getColor(ResourceHelper.getColorId(this, "dialog_message_color"));
    DialogStyle.dialogBackground = ResourceHelper.getDrawableId(this, "settings_dialog_bg");
    DialogStyle.titleColor = getResources().getColor(ResourceHelper.getColorId(this, "dialog_title_color"));
    DialogStyle.titleBackground = ResourceHelper.getDrawableId(this, "settings_dialog_title_bg");
    DialogStyle.buttonBackground = ResourceHelper.getDrawableId(this, "settings_button_bg");
    DialogStyle.buttonTextColor = getResources().getColor(ResourceHelper.getColorId(this, "dialog_button_text_color"));
  }
  
  /**
   * Ad init is the third counted step.
   */
  public void onAdInitOver(String name)
  {
    addLoadedProgressCount();
  }
  
  protected void onResume()
  {
    super.onResume();
    TCAgent.onResume(this);
    
    // Points are re-queried on every resume, the first one included.
    AdManager.getInstance(this).updatePoints();
  }
  
  protected void onDestroy()
  {
    super.onDestroy();
    unregisterReceiver(this.loadOverReceiver);
  }
  
  protected void onPause()
  {
    super.onPause();
    TCAgent.onPause(this);
  }

  /**
   * The action strings here must match the senders' strings exactly, or no step is counted.
   */
  private static final class LoadOverReceiver
    extends BroadcastReceiver
  {
    private WelcomeActivity activity;
  
    LoadOverReceiver(WelcomeActivity paramWelcomeActivity)
    {
      this.activity = paramWelcomeActivity;
    }
  
    public void onReceive(Context context, Intent intent)
    {
      if ("assets_resource_copy_ovre".equals(intent.getAction())) {
        // The asset copy step is counted inside onAssetsCopied.
        this.activity.onAssetsCopied(this.activity);
      } else if ("bgs_download_local_image_loadover".equals(intent.getAction())) {
        // The local background image load has finished, so its step is counted.
        this.activity.addLoadedProgressCount();
      }
    }
  }
}
