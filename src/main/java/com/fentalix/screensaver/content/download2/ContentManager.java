/*
 * Supplies the screensaver's content lists and starts pack downloads. The static methods fill the
 * shared ContentRepository. getContentList loads the bundled .zip backgrounds the first time the
 * repository has no sources, and getAssetsList filters that list. loadPage fetches a page of
 * server packs from a URL built by buildUrl. An instance built with a Context owns a
 * DownloadHandler and the progress dialog. Its startDownload runs a DownloadThread that posts
 * messages to that handler to show, and later dismiss, the dialog.
 */
package com.fentalix.screensaver.content.download2;

import android.content.Context;
import android.os.Handler;

import com.fentalix.screensaver.AppInfo;
import com.fentalix.screensaver.ResourceHelper;
import com.fentalix.screensaver.bg.loader.ContentFetcher;
import com.fentalix.screensaver.bg.loader.ImageListLoader;
import com.fentalix.screensaver.bg.loader.LocalImageLoader;
import com.fentalix.screensaver.content.data.ContentRepository;
import com.fentalix.screensaver.content.data.ItemInfo;
import com.fentalix.screensaver.content.data.SourceItem;
import com.fentalix.screensaver.lists.mian.LoadingDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 管理与后台的包的交流，以及预览图片的下载，zip包下载。
 * */
public class ContentManager {

	/**
	 * DownloadHandler and DownloadThread both read this field, and it stays null with the
	 * no-argument constructor, so startDownload needs the Context constructor.
	 */
	Context context;
	
	/**
	 * DownloadHandler creates this on message 1 or 2 and dismisses it on message 3, so a 3 must
	 * follow one of them.
	 */
	LoadingDialog progressDialog;
	/**
	 * 处理下载进度对话框的消息
	 * */
	Handler handler;


	public ContentManager() {

	}

	public ContentManager(Context context){
		// Handler's no-argument constructor binds to the calling thread's Looper, so this
		// constructor must run on a thread that has one (normally the main thread) for the dialog
		// messages to be handled.
		handler = new DownloadHandler(this);
		this.context = context;
	}
	
	/**
	 * 下载项目
	 * @param item
	 * @param type
	 */
	public void startDownload(ItemInfo item,int type){
		(new DownloadThread(this,item,type)).start();
	}
	
	//获得项目
	/**
	 * 获取素材列表
	 */
	public static List getAssetsList(Context context) {
		List<SourceItem> assets = new ArrayList<SourceItem>();
		List items = getContentList(context, 0, -1);
		for(int i=0;i<items.size();i++){
			// Keeps only items whose source is exactly "assests". PathComparator then sorts them
			// by the folder id in the big-image path, compared as strings, so "12" sorts before
			// "9".
			if("assests".equals(((SourceItem)(items.get(i))).getSource())){
				assets.add(((SourceItem)(items.get(i))));
			}
		}
		Collections.sort(assets, new PathComparator());
		return assets;
	}
	/**
	 * 获得所有内容
	 */
	public static List getContentList(Context context, int start,
			int end) {
		// The repository is filled lazily: an empty one first loads the bundled zips, and the
		// range is read after that.
		if(ContentRepository.getInstance().getSourceCount()==0){
			loadZipBackgrounds(context);
		}
		return ContentRepository.getInstance().getRange(start, end);
	}
	/**
	 * 分页加载函数
	 * @param context：上下文对象
	 * @param start：开始条目
	 * @param userId : 分类id
	 */
	public static void loadPage(Context context, int start, String userId) {
		// Rounds start down to a multiple of 9 and adds one page, e.g. start 5 gives from 9 and
		// start 12 gives from 18.
		int from = ((start/9+1)*9);
		int limit = 9;

		// Only packNumForOnePage changes and pageNum stays 1, so the request asks for every pack
		// up to from+limit, e.g. 18 for start 5. userId must be numeric, because Integer.valueOf
		// throws otherwise.
		String url = buildUrl(context,"packNumForOnePage="+(from+limit),Integer.valueOf(userId));
		List datas = ContentFetcher.fetchParsedList(url,userId);
		ContentRepository.getInstance().addGroupItems(datas, userId);
	}
	
	/**
	 * 构建动态分类的URL地址
	 * @param append 替换到地址中的参数
	 * @param classflag 分类id，-1表示不指定
	 * @return
	 */
	public static String buildUrl(Context context,String append, int classflag) {
		String version = context.getResources().getString(
				ResourceHelper.getResId(context, "core"));
		String url = "http://" + AppInfo.server + "/GetDownload.xml?pageNum=1&packNumForOnePage=18&userId=myownaccount&codeVersion=0";
		// The userId placeholder is fixed to 0, and codeVersion is set from the string resource
		// "core".
		url = url.replace("myownaccount", "0");
		url = url.replace("codeVersion=0", "codeVersion=" + version);
		if (classflag != -1) {
			url += "&classId=" + classflag;
		}
		if(append != null){
			// An append is applied only if it starts with pageNum= or packNumForOnePage=, and it
			// replaces that parameter's default; any other append is ignored.
			if(append.startsWith("pageNum=")){
				url = url.replace("pageNum=1", append);
			}else if(append.startsWith("packNumForOnePage=")){
				url = url.replace("packNumForOnePage=18", append);
			}
		}
		return url;
	}
	/**
	 * 加载zip文件
	 */
	public  static void loadZipBackgrounds(Context context) {
		ContentRepository.getInstance().clear(0);
		List zips = ImageListLoader.listAssets(context, ".zip");
		List items = LocalImageLoader.loadLocalImages(context, zips);
		ContentRepository.getInstance().addSourceItems(items);
	}
}
