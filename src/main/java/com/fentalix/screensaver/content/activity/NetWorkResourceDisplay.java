/*
 * Shows one network picture resource at a time and lets the user download it, page through the
 * group or delete it. The group and index come from the starting intent. checkImageExists fills
 * bigImagePath and smallImagePath for the current item, and updateDownloadState then loads a
 * bitmap from those paths and sets the download label and progress. A DownloadTask thread reports
 * progress through broadcasts, and DownloadReceiver turns them into handler messages. currentIndex
 * is the shared cursor: each navigation step moves it, then repeats the path check, the image load
 * and the view refresh.
 */
package com.fentalix.screensaver.content.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.fentalix.common.bitmap.BitmapLoader;
import com.fentalix.screensaver.ResourceHelper;
import com.fentalix.screensaver.StoragePaths;
import com.fentalix.screensaver.content.data.ContentRepository;
import com.fentalix.screensaver.content.data.ItemCache;
import com.fentalix.screensaver.content.data.ItemInfo;
import com.fentalix.screensaver.content.data.PictureItem;
import com.fentalix.screensaver.content.download.DownloadTask;
import com.fentalix.screensaver.content.network.ResourceHolder;
import com.tendcloud.tenddata.TCAgent;

import java.io.File;
import com.fentalix.screensaver.AppInfo;

public class NetWorkResourceDisplay
  extends BaseOperationActivity
  implements View.OnClickListener
{
  /**
   * Key of the ContentRepository group being shown, read from the "network_type" extra. Together
   * with currentIndex it selects the current item.
   */
  private String resourceType;
  /**
   * Full path of the current item's big image file, set by checkImageExists.
   */
  String bigImagePath;
  /**
   * The big path with "big" swapped for "small", also set by checkImageExists.
   */
  private String smallImagePath;
  Button downloadButton;
  TextView downloadProgressText;
  /**
   * Whether the big file exists with nonzero length. It is recomputed each time the item changes.
   */
  boolean imageExists = false;
  ProgressBar progressBar;
  /**
   * Receives what 2 messages (percent in obj) from DownloadReceiver and updateDownloadState, and
   * what 1 messages from DownloadReceiver.
   */
  Handler handler = new ResourceDisplayHandler(this);
  
  /**
   * Registered in onCreate and unregistered in onDestroy.
   */
  private BroadcastReceiver downloadReceiver = new DownloadReceiver(this);
  
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    Bundle extras = getIntent().getExtras();
    // getCurrentItem needs both this index and resourceType, so both are read before the first
    // call to it.
    this.currentIndex = extras.getInt("network_id");
    this.resourceType = extras.getString("network_type");
    updateTurnOnState();
    this.titleView.setText(getCurrentItem().getName());
    this.downloadButton = ((Button)this.mainLayout.findViewById(ResourceHelper.getViewId(this, "single_button_download")));
    this.downloadButton.setOnClickListener(this);
    this.downloadProgressText = ((TextView)this.mainLayout.findViewById(ResourceHelper.getViewId(this, "down_process_show_text")));
    // Must run before updateDownloadState, which loads from the paths this call fills in.
    this.imageExists = checkImageExists(getCurrentItem());
    this.progressBar = ((ProgressBar)this.mainLayout.findViewById(ResourceHelper.getViewId(this, "down_process_bar")));
    // Percent values from the download broadcasts map straight onto this 0 to 100 range.
    this.progressBar.setMax(100);
    IntentFilter filter = new IntentFilter();
    filter.addAction("net_downloading_resource");
    filter.addAction("net_downloading_big_image");
    // Only senders holding AppInfo.broadcastPermission can deliver to this receiver.
    registerReceiver(this.downloadReceiver, filter, AppInfo.broadcastPermission, null);
    updateDownloadState(this.imageExists);
    updateArrows();
    updateViewVisibility();
    // The cast assumes every item in the group is a PictureItem, and the same holds for the other
    // casts in this class.
    showResourceInfo((PictureItem)getCurrentItem());
  }
  
  protected void onResume()
  {
    super.onResume();
    TCAgent.onResume(this);
  }
  
  protected void onPause()
  {
    super.onPause();
    TCAgent.onPause(this);
  }
  
  private void showResourceInfo(PictureItem item)
  {
    this.designerView.setText(item.getAuthor());
    this.nameView.setText(item.getName());
    this.sizeView.setText(item.getSize());
    this.versionView.setText(item.getVersion());
    this.changeTimeView.setText(item.getModifiedTime());
  }
  
  protected void onDestroy()
  {
    super.onDestroy();
    unregisterReceiver(this.downloadReceiver);
  }
  
  /**
   * Builds the big and small paths for the item under compressDir()/key/ and stores them in the
   * fields. Returns true only when the big file exists and is not empty, so a zero-byte file
   * counts as missing.
   */
  public boolean checkImageExists(ItemInfo item)
  {
    String key = ((PictureItem)item).getKey();
    // File name is key + "big" + the big image's extension, dot included. For key 42 and a big
    // image ending ".jpg" this gives "42big.jpg". A big image with no dot makes lastIndexOf return
    // -1, and substring then throws.
    String fileName = key + "big" + item.getBigImage().substring(item.getBigImage().lastIndexOf("."));
    this.bigImagePath = StoragePaths.compressDir() + key + "/" + fileName;
    // For key 42 and ".jpg" this turns ".../42/42big.jpg" into ".../42/42small.jpg". replace
    // changes every "big" in the whole path, not only the one in the file name.
    this.smallImagePath = this.bigImagePath.replace("big", "small");
    if ((new File(this.bigImagePath).exists()) && (new File(this.bigImagePath).length() > 0L)) {
      return true;
    }
    return false;
  }
  
  /**
   * With a big file present, shows that image and any stored progress. Otherwise shows the small
   * preview with a fade-in and the "点击下载" (click to download) label plus the size; onClick later
   * checks that label.
   */
  void updateDownloadState(boolean imageExists)
  {
    if (imageExists)
    {
      this.downloadButton.setEnabled(true);
      // Scaled to the screen's width and height.
      this.bitmap = BitmapLoader.loadBitmap(this.bigImagePath, getWindowManager().getDefaultDisplay().getWidth(), getWindowManager().getDefaultDisplay().getHeight());
      if (this.bitmap == null)
      {
        // the big image could not be decoded, fall back to the small preview
        this.bitmap = BitmapLoader.loadBitmap(this.smallImagePath, getWindowManager().getDefaultDisplay().getWidth(), getWindowManager().getDefaultDisplay().getHeight());
        // Same sync call, with argument 1, that the no-file branch makes.
        ResourceHolder.startSync(this, (PictureItem)getCurrentItem(), 1);
      }
      this.imageSwitcher.setImageDrawable(new BitmapDrawable(this.bitmap));
      // -1 means ItemCache holds no progress for this item; onClick stores 0 just before a
      // download starts.
      int percent = ItemCache.getInstance().getProgress((PictureItem)getCurrentItem());
      if (percent != -1)
      {
        this.downloadProgressText.setText(percent + "%");
        this.progressBar.setProgress(percent);
      }
      else if (!((PictureItem)getCurrentItem()).isDownloaded())
      {
        // Passes getProgress's -1 through the handler's progress message.
        Message message = this.handler.obtainMessage();
        message.what = 2;
        message.obj = Integer.valueOf(-1);
        this.handler.sendMessage(message);
      }
    }
    else
    {
      // The button is enabled in both branches; onClick uses the label text to decide whether a
      // tap starts a download.
      this.downloadButton.setEnabled(true);
      this.bitmap = BitmapLoader.loadBitmap(this.smallImagePath, getWindowManager().getDefaultDisplay().getWidth(), getWindowManager().getDefaultDisplay().getHeight());
      this.imageSwitcher.setImageDrawable(new BitmapDrawable(this.bitmap));
      AlphaAnimation fadeIn = new AlphaAnimation(0.0F, 1.0F);
      // Holding alpha at 1 keeps the outgoing image fully visible while the new preview fades in
      // over it.
      AlphaAnimation stay = new AlphaAnimation(1.0F, 1.0F);
      this.imageSwitcher.setOutAnimation(stay);
      this.imageSwitcher.setInAnimation(fadeIn);
      String size = ((PictureItem)getCurrentItem()).getSize();
      // Keeps only the whole part of a KB size, so "123.45KB" becomes "123KB". A KB value without
      // a dot, such as "120KB", is shown as it is.
      if (size.endsWith("KB") && size.indexOf(".") != -1) {
        size = size.substring(0, size.indexOf(".")) + "KB";
      }
      this.downloadProgressText.setText("点击下载   (" + size + ")");
      ResourceHolder.startSync(this, (PictureItem)getCurrentItem(), 1);
    }
  }
  
  /**
   * Reads the group afresh on every call, so it reflects the repository's current contents at
   * currentIndex.
   */
  protected final ItemInfo getCurrentItem()
  {
    return (ItemInfo)ContentRepository.getInstance().getGroup(this.resourceType).get(this.currentIndex);
  }
  
  protected final int getItemCount()
  {
    return ContentRepository.getInstance().getGroup(this.resourceType).size();
  }
  
  /**
   * At the last index it only shows a toast and leaves currentIndex unchanged. Otherwise it steps
   * forward, reloads the info, paths, image and views, and hides the right arrow once the new
   * index is the last.
   */
  protected final void showNext()
  {
    // Moving forward always leaves an item behind, so the left arrow is shown unconditionally.
    this.leftView.setVisibility(View.VISIBLE);
    if (this.currentIndex == getItemCount() - 1)
    {
      Toast.makeText(this, getResources().getString(ResourceHelper.getStringId(this, "toast_resource_goto_last")), Toast.LENGTH_SHORT).show();
    }
    else
    {
      this.imageSwitcher.scrollBy(0, 0);
      // Incremented before the getCurrentItem calls below, so the info, paths and title all
      // describe the new item.
      this.currentIndex += 1;
      showResourceInfo((PictureItem)getCurrentItem());
      // fromLeft is false here and true in showPrevious, which gives the two directions opposite
      // slides.
      this.imageSwitcher.setInAnimation(AnimationUtils.makeInAnimation(this, false));
      this.imageSwitcher.setOutAnimation(AnimationUtils.makeOutAnimation(this, false));
      this.imageExists = checkImageExists(getCurrentItem());
      updateDownloadState(this.imageExists);
      this.titleView.setText(getCurrentItem().getName());
      updateViewVisibility();
      if (getItemCount() - 1 == this.currentIndex) {
        this.rightView.setVisibility(View.INVISIBLE);
      }
    }
  }
  
  /**
   * Has no lower-bound check, so it needs currentIndex above 0. The left arrow is hidden once
   * index 0 is reached.
   */
  protected final void showPrevious()
  {
    this.imageSwitcher.scrollTo(0, 0);
    this.rightView.setVisibility(View.VISIBLE);
    this.currentIndex -= 1;
    showResourceInfo((PictureItem)getCurrentItem());
    this.imageExists = checkImageExists(getCurrentItem());
    this.imageSwitcher.setInAnimation(AnimationUtils.makeInAnimation(this, true));
    this.imageSwitcher.setOutAnimation(AnimationUtils.makeOutAnimation(this, true));
    this.imageExists = checkImageExists(getCurrentItem());
    updateDownloadState(this.imageExists);
    this.titleView.setText(getCurrentItem().getName());
    updateViewVisibility();
    if (this.currentIndex == 0) {
      this.leftView.setVisibility(View.INVISIBLE);
    }
  }
  
  /**
   * Only a downloaded item is deleted; otherwise a toast is shown. After a delete, the screen
   * closes if the item was last in the group, and otherwise moves on with showNext.
   */
  protected final void deleteResource()
  {
    if (!((PictureItem)getCurrentItem()).isDownloaded()) {
      Toast.makeText(this, getResources().getString(ResourceHelper.getStringId(this, "toast_del_undownload_resource")), Toast.LENGTH_SHORT).show();
    } else {
      ResourceHolder.deleteResource(getApplicationContext(), (PictureItem)getCurrentItem(), this.currentIndex, this.resourceType);
      Toast.makeText(this, getResources().getString(ResourceHelper.getStringId(this, "toast_del_resource_success")), Toast.LENGTH_SHORT).show();
      // getItemCount is read after ResourceHolder.deleteResource, so the comparison uses the group
      // size as it stands after that call.
      if (this.currentIndex == getItemCount() - 1) {
        finish();
      } else {
        showNext();
      }
    }
  }
  
  /**
   * Download controls show only for items not yet downloaded, and the make-screen, browser and
   * resource views only for downloaded ones. The progress bar starts hidden either way; onClick
   * shows it when a download begins.
   */
  private void updateViewVisibility()
  {
    this.progressBar.setVisibility(View.GONE);
    if (((PictureItem)getCurrentItem()).isDownloaded())
    {
      this.makeScreenButton.setVisibility(View.VISIBLE);
      this.broswerButton.setVisibility(View.VISIBLE);
      this.resourceLayout.setVisibility(View.VISIBLE);
      this.downloadButton.setVisibility(View.GONE);
      this.downloadProgressText.setVisibility(View.GONE);
    }
    else
    {
      this.downloadButton.setVisibility(View.VISIBLE);
      this.downloadProgressText.setVisibility(View.VISIBLE);
      this.progressBar.setProgress(0);
      this.resourceLayout.setVisibility(View.GONE);
      this.makeScreenButton.setVisibility(View.GONE);
      this.broswerButton.setVisibility(View.GONE);
    }
  }
  
  /**
   * A download starts only while the label begins with "点击下载". Once it reads "正在下载..."
   * (downloading), further taps on the button do nothing.
   */
  public void onClick(View view)
  {
    super.onClick(view);
    if (view == this.moreScreenView)
    {
      finish();
    }
    else if ((view == this.downloadButton) && 
      (this.downloadProgressText.getText() != null) && (this.downloadProgressText.getText().toString().startsWith("点击下载")))
    {
      this.downloadProgressText.setText("正在下载...");
      this.progressBar.setVisibility(View.VISIBLE);
      PictureItem item = (PictureItem)getCurrentItem();
      // Downloads into compressDir + key + "/", the same folder checkImageExists looks in.
      DownloadTask downloadThread = new DownloadTask(StoragePaths.compressDir() + item.getKey() + "/", item, this, this.currentIndex, this.resourceType);
      
      // Stores 0% before the thread starts so getProgress no longer returns -1 for this item while it
      // downloads.
      ItemCache.getInstance().putProgress(item, 0);
      downloadThread.start();
    }
  }

  /**
   * Forwards download broadcasts only when the "net_id" extra equals the key of the item currently
   * shown. Updates for an item the user has paged away from are dropped.
   */
  private static final class DownloadReceiver
    extends BroadcastReceiver
  {
    private NetWorkResourceDisplay activity;
  
    DownloadReceiver(NetWorkResourceDisplay activity)
    {
      this.activity = activity;
    }
  
    public void onReceive(Context context, Intent intent)
    {
      Bundle extras = intent.getExtras();
      if ("net_downloading_resource".equals(intent.getAction()))
      {
        if (extras.getString("net_id").equals(((PictureItem)this.activity.getCurrentItem()).getKey()))
        {
          // Sent as what 2 with the boxed percent in obj, the same shape updateDownloadState uses
          // for -1.
          int percent = extras.getInt("download_percent");
          Message message = this.activity.handler.obtainMessage();
          message.what = 2;
          message.obj = Integer.valueOf(percent);
          this.activity.handler.sendMessage(message);
        }
      }
      else if ("net_downloading_big_image".equals(intent.getAction())) {
        if (extras.getString("net_id").equals(((PictureItem)this.activity.getCurrentItem()).getKey()))
        {
          Message message = this.activity.handler.obtainMessage();
          // A what 1 message carries no data, only its code.
          message.what = 1;
          this.activity.handler.sendMessage(message);
        }
      }
    }
  }
}
