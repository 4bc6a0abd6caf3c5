package com.fentalix.screensaver.content.download2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.fentalix.common.bitmap.BitmapLoader;
import com.fentalix.screensaver.ErrorReporter;
import com.fentalix.screensaver.StoragePaths;
import com.fentalix.screensaver.content.data.PictureItem;

import java.io.File;

public final class ThumbnailLoader {
  private static ThumbnailLoader instance;
  private String basePath;

  private ThumbnailLoader() {
    //初始化时将基础路径放入
    this.basePath = StoragePaths.compressDir();
  }

  public static ThumbnailLoader getInstance() {
    if (instance == null )
      instance = new ThumbnailLoader();
    return instance;
  }


  /**
   * Looks for basePath/key/key+"small"+suffix; e.g. key "42" with a small image ending ".jpg" gives
   * 42/42small.jpg. context must be an Activity. The bitmap is bounded to display width divided by
   * scale in both directions. Returns null when the file is missing or decoding runs out of
   * memory.
   */
  public final Bitmap loadThumbnail(Context context, PictureItem item, boolean copy, int scale) {
    String url = item.getSmallImage();
    // The small image must contain "."; the suffix keeps the dot.
    String suffix =  url.substring(url.lastIndexOf("."));
    String thumbName = item.getKey()+"small"+suffix;
    //缩略图命名要不同于大图。
    File smallThumbnail = new File(basePath+item.getKey()+"/"+thumbName);
    if (smallThumbnail.exists()) {
      try {
    	return BitmapLoader.loadBitmap(smallThumbnail.toString(), ((Activity)context).getWindowManager().getDefaultDisplay().getWidth()/scale, ((Activity)context).getWindowManager().getDefaultDisplay().getWidth()/scale);
      } catch (OutOfMemoryError oom) {
      	//内存溢出时报错。
        ErrorReporter.report(this, "\u5185\u5b58\u6ea2\u51fa");
      }
    }
    return null;
  }
}
