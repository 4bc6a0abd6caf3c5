/*
 * Builds storage paths. The static helpers give folders under the .screensaver directory of the
 * shared storage root, and the instance methods give per-route folders beside the app's files
 * directory.
 */
package com.fentalix.screensaver;

import android.content.Context;

import com.fentalix.screensaver.content.data.StoragePath;

public final class StoragePaths {
	
	public static String myPngPath() {
		return StoragePath.getInstance().getDir() + ".screensaver/" + "my.png";
	}
	public static String compressDir() {
		return StoragePath.getInstance().getDir() + ".screensaver/" + "download/" + "compress/";
	}
	public static String backgroundDir() {
		return StoragePath.getInstance().getDir() + ".screensaver/" + "download/" + "background/";
	}
	public static String bgDir() {
		return StoragePath.getInstance().getDir() + ".screensaver/" + "download/" + "bg/";
	}
	
	
	/**
	 * Indexed by the route argument: 0 selects .apply/ and 1 selects .broswer/; any other value
	 * throws.
	 */
	private final String[] routeNames = new String[]{ ".apply/", ".broswer/"};
	
	public final String routeRoot(Context context, int route) {
		String path = context.getFilesDir().toString();
		// Cuts the last segment, so /x/y/files becomes /x/y/, the folder that holds the files
		// directory.
		path = path.substring(0, path.lastIndexOf("/")+1);
		
		return path + "resourceroute/" + routeNames[route];
	}
	
	public final String resourceDir(Context context, int route) {
		return routeRoot(context, route) + "resource";
	}
	
	public final String bgRouteDir(Context context, int route) {
		return routeRoot(context, route) + "bg/";
	}
}
