/*
 * Sends the shared app-name text straight to the Bluetooth app, without showing a chooser.
 */
package com.fentalix.common.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.fentalix.screensaver.ResourceHelper;
import com.fentalix.screensaver.saver.manager.SaverManager;

/**
 * 通过蓝牙分享本程序
 */
public final class BluetoothLauncher {

	private BluetoothLauncher() {
	}

	public static void launch(Context context) {
		Intent send = SaverManager.shareIntent(context, context.getString(ResourceHelper.getStringId(context, "app_name")));
		// Pinning the package skips the chooser. If no activity in that package handles the send,
		// startActivity throws, and the catch below shows a toast instead.
		send.setPackage("com.android.bluetooth");
		try {
			context.startActivity(send);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(context, "没有可用的蓝牙", Toast.LENGTH_SHORT).show();
		}
	}
}
