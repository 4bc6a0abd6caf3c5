package com.fentalix.screensaver.content.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Gallery;

import com.fentalix.screensaver.ResourceHelper;

/**
 * Refreshes the gallery of the section tagged with the broadcast's resourceType whenever a picture
 * or resource download finishes or a resource is removed.
 */
class WebsitePreviewCombain$2
  extends BroadcastReceiver
{
  private WebsitePreviewCombain activity;
  
  WebsitePreviewCombain$2(WebsitePreviewCombain paramWebsitePreviewCombain)
  {
    this.activity = paramWebsitePreviewCombain;
  }
  
  public void onReceive(Context context, Intent intent)
  {
    // All three actions need extras carrying resourceType; the three branches do the same work.
    String action = intent.getAction();
    View tempView;
    ArrayAdapter localArrayAdapter;
    if (action.equals("net_downover_resource"))
    {
      String resType = intent.getExtras().getString("resourceType");
      tempView = this.activity.container.findViewWithTag(resType);
      // A type with no section yet is ignored; it will show current data when it is built.
      if (tempView != null)
      {
        Gallery resGallery = (Gallery)tempView.findViewById(ResourceHelper.getViewId(context, "content_combain_layout_gallery"));
        localArrayAdapter = (ArrayAdapter)resGallery.getAdapter();
        // The adapter is assumed to be an ArrayAdapter whose backing list was already changed by
        // the sender.
        localArrayAdapter.notifyDataSetChanged();
      }
    }
    if (action.equals("net_downover_picture"))
    {
      String resType = intent.getExtras().getString("resourceType");
      tempView = this.activity.container.findViewWithTag(resType);
      if (tempView != null)
      {
        Gallery resGallery = (Gallery)tempView.findViewById(ResourceHelper.getViewId(context, "content_combain_layout_gallery"));
        localArrayAdapter = (ArrayAdapter)resGallery.getAdapter();
        localArrayAdapter.notifyDataSetChanged();
      }
    }
    if (action.equals("net_resource_remove_over"))
    {
      String resType = intent.getExtras().getString("resourceType");
      tempView = this.activity.container.findViewWithTag(resType);
      if (tempView != null)
      {
        Gallery resGallery = (Gallery)tempView.findViewById(ResourceHelper.getViewId(context, "content_combain_layout_gallery"));
        localArrayAdapter = (ArrayAdapter)resGallery.getAdapter();
        localArrayAdapter.notifyDataSetChanged();
      }
    }
  }
}
