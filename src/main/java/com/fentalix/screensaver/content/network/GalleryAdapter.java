/*
 * Supplies the views of a gallery in which each entry is a list of PictureItems laid out in three
 * slots. getView inflates or reuses a view with its holder and fills the slots. Each slot gets a
 * title, its big-image address as the image's tag, a downloaded marker and a thumbnail from
 * ThumbnailLoader. A missing thumbnail blanks the image and hands the item to
 * PackManager.insertRecord, and an item not yet marked loaded fades in. The last entry fills fewer
 * slots and shows a more layout in the spare room, which CategoryRowBuilder checks when handling
 * taps.
 */
package com.fentalix.screensaver.content.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentalix.screensaver.ResourceHelper;
import com.fentalix.screensaver.bg.loader.PackManager;
import com.fentalix.screensaver.content.download2.ThumbnailLoader;
import com.fentalix.screensaver.content.data.PictureItem;
import com.fentalix.screensaver.tools.AdConfigLoader;

import java.util.List;

/**
 * 画廊浏览适配器
 */
public final class GalleryAdapter
    extends ArrayAdapter
{
    private Context context;
    /**
     * One loader per adapter; it is handed each item whose thumbnail was not available at bind
     * time.
     */
    private PackManager imageLoader;

    /**
     * Assigned only while the last entry is bound, from that view's children.
     */
    private RelativeLayout moreLayout; // 查看更多布局
    private RelativeLayout moreLayout2; // 查看更多布局

    public GalleryAdapter(Context context, int textViewResourceId, List objects)
    {
        super(context, 0, objects);

        this.context = context;

        // 初始化缩放加载器
        imageLoader = new PackManager(this.context);
    }

    // 底层item
    private void bindFirstItem(PictureItem pictureItem, GalleryViewHolder holder)
    {
        // 初始化title
        holder.title1.setVisibility(View.VISIBLE);
        holder.title1.setText(pictureItem.getName());

        String path = pictureItem.getBigImage(); // 大图地址
        // The tag holds the big image of the item now bound. Recycled views get it overwritten
        // here.
        holder.image1.setTag(path);

        // Both branches set the marker, so a recycled view always shows the state of the item
        // bound now.
        if (pictureItem.isDownloaded())
        {
            holder.download1.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.download1.setVisibility(View.GONE);
        }

        // A null result means no thumbnail is available yet; the image is then cleared so a reused
        // view does not keep an older picture.
        Bitmap bmp = ThumbnailLoader.getInstance().loadThumbnail(this.context, pictureItem, false,
            4);

        // 设置picture的显示图片
        if (bmp != null)
        {
            // Only this slot clears a running animation before the fade starts; items already
            // loaded get the bitmap with no animation.
            if (!pictureItem.isLoaded())
            {
                // 设置显示内容
                holder.image1.setImageBitmap(bmp);

                // 清除动画
                holder.image1.clearAnimation();

                // 显示动画
                AlphaAnimation anim = AdConfigLoader.createFadeInAnimation(pictureItem);
                holder.image1.startAnimation(anim);
            }
            else
            {
                holder.image1.setImageBitmap(bmp);
            }
        }
        else
        {
            holder.image1.setImageBitmap(null);

            // 插入记录
            imageLoader.insertRecord(pictureItem);
        }
    }

    /**
     * Binds the second slot with the same steps as bindFirstItem, except that no running animation
     * is cleared before the fade.
     */
    private void bindSecondItem(PictureItem pictureItem, GalleryViewHolder holder)
    {
        // 初始化title
        holder.title2.setVisibility(View.VISIBLE);
        holder.title2.setText(pictureItem.getName());

        String path = pictureItem.getBigImage(); // 大图地址
        holder.image2.setTag(path);

        if (pictureItem.isDownloaded())
        {
            holder.download2.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.download2.setVisibility(View.GONE);
        }

        Bitmap bmp = ThumbnailLoader.getInstance().loadThumbnail(this.context, pictureItem, false,
            4);

        // 设置picture的显示图片
        if (bmp != null)
        {

            // 设置显示内容
            holder.image2.setImageBitmap(bmp);
            if (!pictureItem.isLoaded())
            {
                // 显示动画
                AlphaAnimation anim = AdConfigLoader.createFadeInAnimation(pictureItem);
                holder.image2.startAnimation(anim);
            }
        }
        else
        {
            holder.image2.setImageBitmap(null);

            // 插入记录
            imageLoader.insertRecord(pictureItem);
        }
    }

    @SuppressWarnings("deprecation")
	public final View getView(int position, View convertView, ViewGroup parent)
    {
        View v = convertView;
        GalleryViewHolder holder;

        // A new view has its nine child views looked up once and stored as its tag; a reused view
        // gets them back from the tag, so lookups by name run only on inflation.
        if (v == null)
        {
            LayoutInflater vi = LayoutInflater.from(context);
            v = vi.inflate(ResourceHelper.getLayoutId(context, "layout_content_gallery"), null);

            // 放进 viewHolder
            holder = new GalleryViewHolder();

            // 缩略图
            holder.image1 = (ImageView) v.findViewById(ResourceHelper.getViewId(context,
                "content_combain_gallery_image1"));
            holder.image2 = (ImageView) v.findViewById(ResourceHelper.getViewId(context,
                "content_combain_gallery_image2"));
            holder.image3 = (ImageView) v.findViewById(ResourceHelper.getViewId(context,
                "content_combain_gallery_image3"));

            holder.title1 = (TextView) v.findViewById(ResourceHelper.getViewId(context,
                "item_network_title1"));
            holder.title2 = (TextView) v.findViewById(ResourceHelper.getViewId(context,
                "item_network_title2"));
            holder.title3 = (TextView) v.findViewById(ResourceHelper.getViewId(context,
                "item_network_title3"));

            holder.download1 = (ImageView) v.findViewById(ResourceHelper.getViewId(context,
                "item_network_download1"));
            holder.download2 = (ImageView) v.findViewById(ResourceHelper.getViewId(context,
                "item_network_download2"));
            holder.download3 = (ImageView) v.findViewById(ResourceHelper.getViewId(context,
                "item_network_download3"));

            // 设置控件集到convertView
            v.setTag(holder);
        }
        else
        {
            holder = (GalleryViewHolder) v.getTag();
        }

        // Each adapter item is itself a list of PictureItems, not a single item.
        List list = (List) getItem(position);

        // The last entry is laid out by its size modulo three; its more layouts are looked up on
        // every pass because the holder does not keep them.
        if (position == this.getCount() - 1)
        {
            RelativeLayout layout2 = (RelativeLayout) v.findViewById(ResourceHelper.getViewId(
                context, "content_combain_gallery_relativelayout2"));
            RelativeLayout layout3 = (RelativeLayout) v.findViewById(ResourceHelper.getViewId(
                context, "content_combain_gallery_relativelayout3"));
            this.moreLayout = (RelativeLayout) v.findViewById(ResourceHelper.getViewId(context,
                "content_combain_gallery_relativelayout_more"));
            this.moreLayout2 = (RelativeLayout) v.findViewById(ResourceHelper.getViewId(context,
                "content_combain_gallery_relativelayout_more2"));

            // 不同情况决定显示第几个more布局
            switch (list.size() % 3)
            {
            // With three pictures only two are bound: slot three is removed from layout and the
            // second more layout shown instead.
            case 0: // 3张图片
                bindFirstItem((PictureItem) list.get(0), holder);
                bindSecondItem((PictureItem) list.get(1), holder);

                layout3.setVisibility(View.GONE);
                this.moreLayout2.setVisibility(View.VISIBLE);
                break;

            // With one picture, slot two is removed from layout while slot three turns invisible
            // but keeps its room, and the first more layout is shown.
            case 1: // 一张图片
                bindFirstItem((PictureItem) list.get(0), holder);

                // image2不可见
                layout2.setVisibility(View.GONE);
                this.moreLayout.setVisibility(View.VISIBLE);
                layout3.setVisibility(View.INVISIBLE); // layout3则隐藏
                break;

            case 2: // 2张图片
                bindFirstItem((PictureItem) list.get(0), holder);
                bindSecondItem((PictureItem) list.get(1), holder);

                this.moreLayout2.setVisibility(View.VISIBLE);
                layout3.setVisibility(View.GONE);
                break;
            }
        }
        else
        {
            // Any other entry must hold at least three items, since indexes 0 to 2 are read.
            bindFirstItem((PictureItem) list.get(0), holder);
            bindSecondItem((PictureItem) list.get(1), holder);

            // image3
            final PictureItem pictureItem = (PictureItem) list.get(2);

            // 初始化title
            holder.title3.setVisibility(View.VISIBLE);
            holder.title3.setText(pictureItem.getName());

            // The third slot is bound inline with the same steps as bindSecondItem.
            String path = pictureItem.getBigImage(); // 大图地址
            holder.image3.setTag(path);

            if (pictureItem.isDownloaded())
            {
                holder.download3.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.download3.setVisibility(View.GONE);
            }

            Bitmap bmp = ThumbnailLoader.getInstance().loadThumbnail(this.context, pictureItem,
                false, 4);

            // 设置picture的显示图片
            if (bmp != null)
            {

                // 设置显示内容
                holder.image3.setImageBitmap(bmp);
                if (!pictureItem.isLoaded())
                {
                    // 显示动画
                    AlphaAnimation anim = AdConfigLoader.createFadeInAnimation(pictureItem);
                    holder.image3.startAnimation(anim);
                }
            }
            else
            {
                holder.image3.setImageBitmap(null);

                // 插入记录
                imageLoader.insertRecord(pictureItem);
            }
        }

        return v;
    }

}
