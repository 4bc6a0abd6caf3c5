/*
 * Builds grid cells for a list of ItemInfo objects. Each cell shows the item's name, a thumbnail
 * decoded at a quarter of the given width and height, and a status symbol that is visible only
 * while the item's zip file is not yet downloaded. Views are recycled through a ViewHolder stored
 * in the view's tag.
 */
package com.fentalix.screensaver.lists.mian;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentalix.common.bitmap.BitmapLoader;
import com.fentalix.ad.wrapper.AdDownloader;
import com.fentalix.screensaver.ResourceHelper;
import com.fentalix.screensaver.content.data.ItemInfo;

import java.util.List;

public final class GridItemAdapter extends ArrayAdapter {
    private Context context;
    private int width;
    private int height;

    public GridItemAdapter(Context context, List list, int width, int height) {
        // The resource id 0 is never inflated, because getView always builds or reuses its own
        // cell layout.
        super(context, 0, list);
        this.context = context;
        this.width = width;
        this.height = height;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        ItemInfo info = (ItemInfo) getItem(i);
        ViewHolder holder;

        // A fresh layout is inflated and sized only when there is no view to recycle; a recycled
        // view keeps its holder and size, and only its contents are rebound below.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(ResourceHelper.getLayoutId(context, "layout_gridview_item"), null);
            holder.titleView = (TextView) view.findViewById(ResourceHelper.getId(context, "ItemText"));
            holder.symbolView = (ImageView) view.findViewById(ResourceHelper.getId(context, "image_symbol_statue"));
            holder.imageView = (ImageView) view.findViewById(ResourceHelper.getId(context, "ItemImage"));
            // Cell height is (width - 40) × 5 / 9. For example, a width of 400 gives 200.
            view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, ((width - 40) * 5) / 9));
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.imageView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        holder.titleView.setText(info.getName());

        // The thumbnail is requested at a quarter of the adapter's width and height, for example
        // 100 × 200 for 400 × 800. This decode runs on each bind, including recycled views.
        Bitmap bitmap = BitmapLoader.loadBitmap(info.getSmallImage(), width / 4, height / 4);
        holder.imageView.setImageBitmap(bitmap);

        // The download check uses only the file name after the last slash, so "a/b/c.zip" is
        // looked up as "c.zip". A path with no slash is used whole, because lastIndexOf gives -1.
        if (AdDownloader.getInstance(context).isDownloaded(info.getZipPath().substring(info.getZipPath().lastIndexOf("/") + 1), 0)) {
            holder.symbolView.setVisibility(View.INVISIBLE);
        } else {
            holder.symbolView.setVisibility(View.VISIBLE);
        }

        return view;
    }
}
