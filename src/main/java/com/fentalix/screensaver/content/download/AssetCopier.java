/*
 * Unpacks bundled zip assets into per-pack folders under the compressed-content directory on a
 * background thread. When it is done it broadcasts a completion action.
 */
package com.fentalix.screensaver.content.download;

import android.content.Context;
import android.content.Intent;

import com.fentalix.screensaver.StoragePaths;
import com.fentalix.screensaver.tools.SettingsHelper;

import java.io.File;
import java.util.List;

public final class AssetCopier extends Thread {

	private List assetNames;
	private Context context;

	public AssetCopier(Context context, List assetNames) {
		this.assetNames = assetNames;
		this.context = context;
	}

	@Override
	public final void run() {
		super.run();
		for (int i = 0; i < this.assetNames.size(); i++) {
			// The folder name is the asset name up to ".zip", so "pack1.zip" gives
			// compressDir()+"pack1/"; a name without ".zip" makes lastIndexOf return -1 and
			// substring throw.
			String packetPath = StoragePaths.compressDir()
					+ ((String)this.assetNames.get(i))
							.substring(0, ((String) this.assetNames.get(i))
									.lastIndexOf(".zip")) + "/";

			// A missing folder, for which list() returns null, or a folder with fewer than three
			// entries is extracted again.
			if (new File(packetPath).list() == null) {
				SettingsHelper.unzipAsset(this.context, packetPath,
						"assets/" + (String) this.assetNames.get(i));
			} else if (new File(packetPath).list().length < 3) {
				SettingsHelper.unzipAsset(this.context, packetPath,
						"assets/" + (String) this.assetNames.get(i));
			}

		}

		Intent intent = new Intent();
		intent.setAction("assets_resource_copy_ovre");
		this.context.sendBroadcast(intent);
	}
}
