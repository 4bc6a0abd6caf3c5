/*
 * Builds one horizontally scrolling row of picture thumbnails for a category and turns taps on it
 * into screens. buildRow inflates the row and groups the given objects into gallery entries for
 * GalleryAdapter. It also registers this instance as the header's click listener and as the
 * gallery's touch and item-click listener. onTouch stores the last touch X so onItemClick can tell
 * which of the three thumbnails in an entry was hit. onItemClick then opens either the resource
 * display at a computed index or the category preview.
 */
package com.fentalix.screensaver.content.network;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentalix.screensaver.ResourceHelper;
import com.fentalix.screensaver.content.activity.NetWorkPreviewActivity;
import com.fentalix.screensaver.content.activity.NetWorkResourceDisplay;
import com.fentalix.screensaver.content.data.BgXmlStore;
import com.fentalix.screensaver.lists.mian.ScreenMetrics;

import java.util.List;

/**
 * 构造主题行
 *
 */
public final class CategoryRowBuilder
    implements View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener
{
    private Context context;
    private String type; // 壁纸主题id
    private String name; // 壁纸主题名字
    private RelativeLayout headerLayout; // header
    private int galleryWidth; // gallery的宽度
    private int touchX; // touch点X轴的坐标

    public CategoryRowBuilder(Context context)
    {
        super();

        this.context = context;
    }

    /**
     * Sends the category id and the key kept by the last buildRow to the preview screen.
     */
    private void openPreview()
    {
        Intent intent = new Intent(this.context, NetWorkPreviewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("network_type", this.type);
        bundle.putString("network_name", this.name);
        intent.putExtras(bundle);

        this.context.startActivity(intent);
    }

    /**
     * network_id is the flat index of the picture within the category, as computed by onItemClick
     * from gallery position and column.
     */
    private void openResource(int position)
    {
        Intent intent = new Intent(this.context, NetWorkResourceDisplay.class);
        Bundle bundle = new Bundle();
        bundle.putString("network_type", type);
        bundle.putInt("network_id", position);
        intent.putExtras(bundle);

        this.context.startActivity(intent);
    }

    /**
     * 構造row
     */
    public final LinearLayout buildRow(String name, String type, List objects, String key)
    {
        // item布局
        LinearLayout layout = null;

        LayoutInflater inflater = LayoutInflater.from(context);
        layout = (LinearLayout) inflater.inflate(
            ResourceHelper.getLayoutId(context, "layout_website_horizontalscroll"), null);

        // type, name, galleryWidth and headerLayout are overwritten by every buildRow call, so if
        // one instance builds several rows, the listeners of all of them act on the values from
        // the last call.
        this.type = type; // 主题ID
        // The title shows the name argument, but the preview later receives key as network_name.
        this.name = key; // 主题name

        TextView titleView = (TextView) layout.findViewById(ResourceHelper.getViewId(context,
            "layout_website_item_title"));
        headerLayout = (RelativeLayout) layout.findViewById(ResourceHelper.getViewId(context,
            "layout_item_horscroll_top"));
        headerLayout.setOnClickListener(this);

        titleView.setText("\u2022" + name);

        // 装入图片
        galleryWidth = ScreenMetrics.getScreenWidth(context) * 29 / 32; // 画廊的宽度

        // groupRows turns the flat object list into the gallery's entries; GalleryAdapter reads
        // each entry as a list of PictureItems filling up to three slots.
        List list = BgXmlStore.groupRows(objects);
        GalleryAdapter adapter = new GalleryAdapter(this.context, 0, list);
        Gallery gallery = (Gallery) layout.findViewById(ResourceHelper.getViewId(context,
            "content_combain_layout_gallery"));
        gallery.setAdapter(adapter);

        // 添加touch事件
        gallery.setOnTouchListener(this);

        // 添加OnItemClickListener事件
        gallery.setOnItemClickListener(this);

        // 计算gallery高度
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
            galleryWidth * 5 / 9);
        // Height is five ninths of the gallery width: a 1080-pixel screen gives 1080*29/32 = 978
        // (truncated), and 978*5/9 = 543.
        gallery.setLayoutParams(param);

        return layout;
    }

    public final void onClick(View v)
    {
        if (v == headerLayout)
        {
            // 跳转到预览页面
            openPreview();
        }
    }

    public final void onItemClick(AdapterView parent, View view, int position, long id)
    {
        // 计算点列数
        int columns = 0;
        // Splits the gallery into thirds by touchX: with galleryWidth 978 a third is 326 and the
        // second boundary is (326 << 1) = 652, so x 300 gives column 0, 500 gives 1 and 700 gives
        // 2; exactly 326 or 652 falls in column 1.
        if (touchX < galleryWidth / 3)
        {
            columns = 0;
        }
        else if (touchX > galleryWidth / 3 << 1)
        {
            columns = 2;
        }
        else
        {
            columns = 1;
        }

        // item点击事件
        if (position + 1 == parent.getCount())
        {
            // 查看更多布局是否显示
            RelativeLayout moreLayout = (RelativeLayout) view.findViewById(ResourceHelper
                .getViewId(context, "content_combain_gallery_relativelayout_more"));
            // On the last entry, the layout that GalleryAdapter made visible decides the action:
            // with the first more layout shown, only one picture is bound, so column 0 opens it,
            // column 1 opens the preview and column 2 does nothing.
            if (moreLayout.getVisibility() == View.VISIBLE)
            {
                // 根据不同的列数跳向不同的地方
                if (columns == 0)
                {
                    openResource(position * 3);
                }
                else if (columns == 1)
                {
                    openPreview();
                }
            }
            else
            {
                // Otherwise columns 0 and 1 open pictures and column 2, where the second more
                // layout sits, opens the preview.
                if (columns != 2)
                {
                    openResource(position * 3 + columns);
                }
                else
                {
                    openPreview();
                }
            }
        }
        else
        {
            // Other entries hold three pictures each, so position 4 and column 1 give index 4*3+1
            // = 13.
            openResource(position * 3 + columns);
        }
    }

    public final boolean onTouch(View v, MotionEvent event)
    {
        // Returning false leaves the event to the gallery so scrolling and item clicks still work;
        // this X is relative to the gallery, and onItemClick reads it.
        touchX = (int) event.getX();

        return false;
    }
}
