/*
 * Supplies the cells of a list of downloadable pictures, one PictureItem per cell, with
 * ResourceHolder as the view holder. Cell height comes from the screen width read in the
 * constructor. Binding sets the title, the big-image address as the picture's tag, the downloaded
 * marker and a thumbnail from ThumbnailLoader. Items not yet loaded fade in, and items without a
 * thumbnail go to PackManager.insertRecord. When hasMore is true, one extra cell past the items
 * shows a more drawable.
 */
package com.fentalix.screensaver.content.network;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentalix.screensaver.ResourceHelper;
import com.fentalix.screensaver.bg.loader.PackManager;
import com.fentalix.screensaver.content.download2.ThumbnailLoader;
import com.fentalix.screensaver.content.data.PictureItem;
import com.fentalix.screensaver.tools.AdConfigLoader;

import java.util.List;

/**
 * 下载列表适配器
 */
public final class ResourceListAdapter
    extends ArrayAdapter
{
    private Context context;
    private int screenWidth; // 屏幕的宽度
    private PackManager imageLoader;
    private boolean hasMore = false; // 是否有更多

    private int columns = 4; // 列数

    public ResourceListAdapter(Context context, int textViewResourceId, List objects)
    {
        super(context, 0, objects);

        this.context = context;

        // 初始化缩放加载器
        imageLoader = new PackManager(this.context);

        // 获取屏幕的宽度，控制item的大小
        Activity testActivity = (Activity) this.context;
        // The context must be an Activity or the cast throws ClassCastException; the width is read
        // once here, so cells keep the size computed at construction.
        screenWidth = testActivity.getWindowManager().getDefaultDisplay().getWidth();
    }

    /**
     * The extra count is a slot with no backing item; getView must not call getItem for it, as
     * that index lies past the list.
     */
    public final int getCount()
    {
        if (hasMore)
        {
            return super.getCount() + 1;
        }

        return super.getCount();
    }

    public final View getView(int position, View convertView, ViewGroup parent)
    {

        final PictureItem pictureItem;

        View v = convertView;

        ResourceHolder viewCache;
        // A new cell caches its three views in a ResourceHolder and gets height (screenWidth - 40)
        // * 5 / 9, so a 1080-pixel screen gives 1040*5/9 = 577; a reused cell keeps both.
        if (v == null)
        {
            LayoutInflater vi = LayoutInflater.from(context);
            v = vi.inflate(
                ResourceHelper.getLayoutId(context, "layout_item_imageview_network"), null);

            // 放进 viewHolder
            viewCache = new ResourceHolder();

            // 缩略图
            viewCache.picture = (ImageView) v.findViewById(ResourceHelper.getViewId(context,
                "item_pic"));
            viewCache.title = (TextView) v.findViewById(ResourceHelper.getViewId(context,
                "item_network_title"));
            viewCache.downloadIcon = (ImageView) v.findViewById(ResourceHelper.getViewId(context,
                "item_network_download"));

            // 初始化layout的高宽
            AbsListView.LayoutParams param = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.FILL_PARENT, (screenWidth - 40) * 5 / 9);
            // 设置kitem layout的高宽
            v.setLayoutParams(param);

            // 设置控件集到convertView
            v.setTag(viewCache);
        }
        else
            viewCache = (ResourceHolder) v.getTag();

        // Checked before getItem: the trailing slot exists only when hasMore, and it shows the
        // more drawable with no title or marker.
        if (hasMore && position == this.getCount() - 1)
        {
            viewCache.picture.setImageDrawable(context.getResources().getDrawable(
                ResourceHelper.getDrawableId(context, "content_img_combain_gallery_last_more")));
            viewCache.downloadIcon.setVisibility(View.GONE);
            viewCache.title.setText(null);

        }
        else
        {

            pictureItem = (PictureItem) getItem(position);

            // 设置title
            viewCache.title.setVisibility(View.VISIBLE);
            viewCache.title.setText(pictureItem.getName());

            String path = pictureItem.getBigImage(); // 大图地址
            // The tag holds the big image of the item this view now shows. It is overwritten on
            // reuse.
            viewCache.picture.setTag(path);

            if (pictureItem.isDownloaded())
            {
                viewCache.downloadIcon.setVisibility(View.VISIBLE);
            }
            else
            {
                viewCache.downloadIcon.setVisibility(View.GONE);
            }

            // A null thumbnail clears the picture below, so a reused cell does not show its
            // previous item's image.
            Bitmap bmp = ThumbnailLoader.getInstance().loadThumbnail(this.context, pictureItem,
                false, columns);

            // 设置picture的显示图片
            if (bmp != null)
            {
                viewCache.picture.setImageBitmap(bmp);

                // Items not yet loaded fade in; loaded ones have any running animation cleared, so
                // a reused cell does not carry over a fade from its previous item.
                if (!pictureItem.isLoaded())
                {
                    // 显示动画
                    AlphaAnimation anim = AdConfigLoader.createFadeInAnimation(pictureItem);
                    viewCache.picture.startAnimation(anim);
                }
                else
                {
                    viewCache.picture.clearAnimation();
                }
            }
            else
            {
                viewCache.picture.setImageBitmap(null);
                // 插入记录
                imageLoader.insertRecord(pictureItem);
            }
        }
        return v;
    }
}
