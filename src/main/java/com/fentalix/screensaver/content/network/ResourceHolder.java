/*
 * Holds the views of one cell of the resource list and gathers static helpers that count, load,
 * sync and delete resources. The type argument selects the source: 0 uses the repository's source
 * count, ContentManager's content list and zip assets, while 1 uses a ContentRepository group
 * named by a string key. Deleting removes an item's files, updates its repository entry, reloads
 * zip backgrounds and broadcasts that removal is over. Callers passing a negative key skip all of
 * that except the file removal.
 */
package com.fentalix.screensaver.content.network;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentalix.screensaver.StoragePaths;
import com.fentalix.screensaver.bg.loader.ImageListLoader;
import com.fentalix.screensaver.bg.loader.PackManager;
import com.fentalix.screensaver.content.download.AssetCopier;
import com.fentalix.screensaver.content.download2.ContentManager;
import com.fentalix.screensaver.content.data.ContentRepository;
import com.fentalix.screensaver.content.data.ItemCache;
import com.fentalix.screensaver.content.data.ItemInfo;
import com.fentalix.screensaver.content.data.PictureItem;
import com.fentalix.screensaver.tools.SettingsHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * url资源载入器
 *
 */
public class ResourceHolder {
	/**
	 * Filled once per inflated cell by ResourceListAdapter and kept as that view's tag.
	 */
	public ImageView picture; //缩略图
	public TextView title; // 标题
	ImageView downloadIcon; // 更新标识
	
	public ResourceHolder() {
	}
	
	/**
	 * 统计item个数
	 */
	public static int countResources(int type, String key){
		int count = 0;
		if(type == 0){
			count = ContentRepository.getInstance().getSourceCount();
		}
		else{
			//根据key获取item的个数
			count = ContentRepository.getInstance().getGroupSize(key);
		}
		return count;
	}
	
	/**
	 * 载入资源item数据
	 */
	public static List loadResources(Context context, int type, int start, int count, String key){
		// Any type other than 0 or 1 leaves result null.
		List result = null;

		if(type == 0){
			result = ContentManager.getContentList(context, 0, -1);
		}
		else if(type == 1){
			// An empty group is first filled by ContentManager.loadPage and then read again.
			if(ContentRepository.getInstance().getGroupSize(key) == 0){
				//request page content
				ContentManager.loadPage(context, -1, key);
			}
			if(ContentRepository.getInstance().getGroupSize(key) < -1){
				result = ContentRepository.getInstance().getGroupRange(
						0, ContentRepository.getInstance().getGroupSize(key), key);
			}
			else{
				result = ContentRepository.getInstance().getGroupRange(0, -1, key);
			}
		}
		return result;
	}

	/**
	 * 通知删除完毕
	 */
	public static void notifyRemoveOver(Context context, int key, String type){
		// The id travels as a long under "reourceId" and the type under "resourceType"; receivers
		// of this action must read these exact keys.
		Intent intent = new Intent();   
        Bundle bundle = new Bundle();
        intent.setAction("net_resource_remove_over");//Action
        bundle.putLong("reourceId", key);//存放固定属性id
        bundle.putString("resourceType", type);
        intent.putExtras(bundle);//放入bundle
        context.sendBroadcast(intent);//发送广播
	}
	
	/**
	 * 同步item个数
	 */
	public static void startSync(Context context, ItemInfo itemInfo, int type){
		if(type == 0){
			// Zip asset names are sorted first, so AssetCopier receives them in name order.
			List<String> list = ImageListLoader.listAssets(context, ".zip");
			Collections.sort(list);
			new AssetCopier(context, list).start();
		}
		else if(type == 1){
			// itemInfo must be a PictureItem here, or the cast throws ClassCastException.
			new PackManager(context).updateRecord((PictureItem) itemInfo);
		}
	}
	
	/**
	 * 删除item
	 */
	public static void deleteResource(Context context, PictureItem itemInfo, int key, String type){

		//删除item压缩包
		StoragePaths sdCardPaths = new StoragePaths();
		// With key "a1" the folder is compressDir + "a1/"; only its .zip and .xml files are passed
		// to deleteFiles.
		String path = sdCardPaths.compressDir() + itemInfo.getKey() + "/";
		SettingsHelper.deleteFiles(context, path, ".zip");
		SettingsHelper.deleteFiles(context, path, ".xml");
		// A negative key, as deleteAll passes, stops after the files: no repository update, reload
		// or broadcast.
		if(key >= 0){
			// Loading the page first lets the item at key be found in a group that was still
			// empty.
			if(ContentRepository.getInstance().getGroupSize(type) == 0){
				ContentManager.loadPage(context, key, type);
			}
			if(ContentRepository.getInstance().getItem(key, type) != null){
				ContentRepository.getInstance().getItem(key, type).setDownloaded(false);	
			}
			ContentManager.loadZipBackgrounds(context);
			//通知删除完毕
			notifyRemoveOver(context, key, type);
		}
	}
	
	/**
	 * 删除所有已下载的item
	 */
	public static void deleteAll(Context context, String key){
		// A null cache deletes nothing; otherwise each cached item's files go with key -1, so no
		// broadcast is sent per item, and the item is then removed from ItemCache.
		ArrayList itemCache =  ItemCache.getInstance().getItems();
		if(itemCache!=null){
			for(int i = 0; i< itemCache.size();i++){
				deleteResource(context, (PictureItem)itemCache.get(i), -1, key);
				ItemCache.getInstance().removeItem((PictureItem)itemCache.get(i));
			}	
		}
	}
}
