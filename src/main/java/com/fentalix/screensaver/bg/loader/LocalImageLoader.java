/*
 * Turns each unpacked folder under the compress directory into a SourceItem. It keeps folders with
 * at least three entries, sorts their names with ListSorter, and reads each folder's small and big
 * images and its description.xml. It also marks items whose zip ships in the assets. The listener
 * set here is read by PreviewLoadThread, which hands it the website list.
 */
package com.fentalix.screensaver.bg.loader;

import android.content.Context;

import com.fentalix.screensaver.ErrorReporter;
import com.fentalix.screensaver.StoragePaths;
import com.fentalix.screensaver.content.data.SourceItem;
import com.fentalix.screensaver.content.parse.ProjectInfoParser;
import com.fentalix.screensaver.tools.ListSorter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * 从文件夹中读出来，再写进item～～～
 * 也就是说，每个文件夹都是一个item对象。。。 
 * 
 * LocalImageLoader is used responsible to load resources retived from internet.
 */
public class LocalImageLoader {
	
	Context context;
    ImageListLoader listener;
	
	public LocalImageLoader() {
		
	}
	
	public LocalImageLoader(Context context) {
		this.context = context;
	}
	
	public final void setListener(ImageListLoader listener) {
		this.listener = listener;
	}
	
	private static SourceItem readPack(String path, String name) {
		
		SourceItem item = new SourceItem();
		
		File dir = new File(path);
	 	// The zip path points inside the folder itself: compress/abc/ with the name abc gives
	 	// compress/abc/abc.zip.
	 	item.setZipPath(path + name + ".zip");
	 	
		String[] list = dir.list();
	 	try {
		    // Names containing small. or big. set the two images, and when several match, the last
		    // one listed wins. A missing folder makes list null, which is caught.
		    for (int j=0; j<list.length; j++) {
			    if (list[j].contains("small.")) {
				    item.setSmallImage(path + list[j]);
			    } else if (list[j].contains("big.")) {
				    item.setBigImage(path + list[j]);
			    }
		    }
	 	} catch (NullPointerException e) {
	 		e.printStackTrace();
	 	}
	 	try {
	 		// A missing description.xml is only logged, and the item is returned without its
	 		// parsed info.
	 		ProjectInfoParser.parseProjectInfo(new FileInputStream(path + "description.xml"), item);
	 	} catch (FileNotFoundException e) { e.printStackTrace(); }
		
		
		return item;
	}
	
	/**
	 * 注意，这里的item对应的是一个文件夹，也就是zip文件解压后的对象。
	 */
	public static List loadLocalImages(Context context, List assets) {
		String dir = StoragePaths.compressDir();
	 	File file = new File(dir);
	 	String[] items = file.list();
	 	if (items == null || items.length == 0) {
	 		ErrorReporter.showError(context, "将本地已经下载的数据添加到集合中的时候，发现这个路径下面根本不存在任何的资源！");
	 		// Returns null, not an empty list, when nothing is found, so callers must check for
	 		// it.
	 		return null;
	 	} else {
	 		
	 		List containers = new ArrayList();
	 		//过滤掉解压一半的东西～，至少要3个东西才能算合法
		    for (int i=0; i<items.length; i++) {
		    	String list[] = new File(dir+items[i]).list();
		    	if (list != null && list.length >= 3) {
		    		containers.add(items[i]);
		    	}
		    }

	 		//这里要把它按顺序加进去
		    containers = new ListSorter().sortList(containers);
		    List packs = new ArrayList();
		    for (int i=0; i<containers.size(); i++) {
		    	SourceItem content = readPack(dir+containers.get(i)+"/", (String) containers.get(i));
	    		// assets holds zip names as listAssets returns them, so the folder abc matches
	    		// abc.zip.
	    		if (assets.contains((String) containers.get(i)+".zip")) {
	    			content.useAssets(0);
	    		}
	    		packs.add(content);
		    }
		    
	    	return packs;
	 	}
	}
}
