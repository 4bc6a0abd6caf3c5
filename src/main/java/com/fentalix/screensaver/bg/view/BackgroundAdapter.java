/*
 * Adapter and click handler for the background grid. Cell 0 opens the system image picker. The
 * cells after it list the repository's downloaded backgrounds, then its website backgrounds,
 * rebuilt from the repository on every call. A click stores the chosen item's key in preferences
 * and broadcasts a refresh. getView marks whichever cell's key matches the stored one.
 */
package com.fentalix.screensaver.bg.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.fentalix.common.bitmap.BitmapLoader;
import com.fentalix.screensaver.ResourceHelper;
import com.fentalix.screensaver.StoragePaths;
import com.fentalix.screensaver.content.data.ContentRepository;
import com.fentalix.screensaver.content.data.ImageEntry;
import com.fentalix.screensaver.content.parse.ContentLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 背景面板的格子：首格从手机中选图，其后是已下载的背景和网站背景。
 * 选中的背景记在 bgs_choose_name 中，解压主题时用作背景。
 */
public class BackgroundAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
	private final Context context;
	/**
	 * Holds bgs_choose_key, which marks the selected cell, and bgs_choose_big_image.
	 */
	private final SharedPreferences choice;

	public BackgroundAdapter(Context context) {
		this.context = context;
		this.choice = context.getSharedPreferences("bgs_choose_name", Context.MODE_PRIVATE);
	}

	/** 已下载的背景在前，网站背景在后 */
	private List<ImageEntry> entries() {
		// The list is rebuilt on every call, so getCount and getItem always reflect the repository
		// at that moment. A null list in the repository is simply skipped.
		List<ImageEntry> entries = new ArrayList<ImageEntry>();
		if (ContentRepository.getInstance().getBackgrounds() != null) {
			entries.addAll(ContentRepository.getInstance().getBackgrounds());
		}
		if (ContentRepository.getInstance().getUnloadQueue() != null) {
			entries.addAll(ContentRepository.getInstance().getUnloadQueue());
		}
		return entries;
	}

	/** 已下载的背景以本地路径为键，网站背景以缩略图地址为键 */
	private static String keyOf(ImageEntry entry) {
		// Any entry with a non-null url is keyed by that url, and only entries without a url fall
		// back to their path.
		return entry.getUrl() != null ? entry.getUrl() : entry.getPath();
	}

	/**
	 * A website background's thumbnail, cached in backgroundDir; fetched in the background on first
	 * use, after which the grid is redrawn.
	 */
	private String thumbnailOf(final ImageEntry entry) {
		final String name = entry.getUrl().substring(entry.getUrl().lastIndexOf("/") + 1);
		final String path = StoragePaths.backgroundDir() + name;
		// The path is returned at once, even while the file is still missing. loadBitmap then
		// returns null, and the grid redraws once the download succeeds.
		if (!new File(path).exists()) {
			new Thread() {
				public void run() {
					if (new ContentLoader(context).download(entry.getUrl(), StoragePaths.backgroundDir(), name)) {
						((Activity) context).runOnUiThread(new Runnable() {
							public void run() {
								notifyDataSetChanged();
							}
						});
					}
				}
			}.start();
		}
		return path;
	}

	@Override
	public int getCount() {
		// The extra 1 is the picker cell at position 0, so an empty repository still gives one
		// cell.
		return entries().size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// Position 0 maps to null, which marks the picker cell. Every later position is shifted
		// down by one into the entry list.
		return position == 0 ? null : entries().get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh cell is inflated every time, and convertView is never reused.
		View cell = LayoutInflater.from(context).inflate(ResourceHelper.getLayoutId(context, "layout_bakcground_resource_item"), parent, false);
		ImageView image = (ImageView) cell.findViewById(ResourceHelper.getViewId(context, "relative_image_bg_item"));
		ImageView chosen = (ImageView) cell.findViewById(ResourceHelper.getViewId(context, "relative_icon_bg_item_using"));
		ImageEntry entry = (ImageEntry) getItem(position);
		if (entry == null) {
			image.setImageResource(ResourceHelper.getDrawableId(context, "bgs_img_load_from_mobi"));
		} else if (entry.getUrl() == null || !entry.getUrl().startsWith("http")) {
			image.setImageBitmap(BitmapLoader.loadBitmap(entry.getPath(), 120, 200));
		} else {
			image.setImageBitmap(BitmapLoader.loadBitmap(thumbnailOf(entry), 120, 200));
		}
		// The check mark shows only when this entry's key equals the stored key. The picker cell
		// never shows it.
		chosen.setVisibility(entry != null && keyOf(entry).equals(choice.getString("bgs_choose_key", null)) ? View.VISIBLE : View.GONE);
		return cell;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ImageEntry entry = (ImageEntry) getItem(position);
		if (entry == null) {
			Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
			pick.setType("image/*");
			((Activity) context).startActivityForResult(pick, 18);
			return;
		}
		SharedPreferences.Editor editor = choice.edit();
		editor.putString("bgs_choose_key", keyOf(entry));
		// The path is stored only for entries that have a url. Entries without one store null.
		editor.putString("bgs_choose_big_image", entry.getUrl() != null ? entry.getPath() : null);
		// commit writes synchronously, so receivers of the broadcast below already see the new
		// choice.
		editor.commit();
		context.sendBroadcast(new Intent("refresh_gb_gridview"));
	}
}
