/*
 * Builds a plain-text share of a theme name and shows it in a system chooser. BluetoothLauncher
 * reuses the same intent aimed at Bluetooth.
 */
package com.fentalix.screensaver.saver.manager;

import android.content.Context;
import android.content.Intent;

import com.fentalix.screensaver.ResourceHelper;
import com.fentalix.screensaver.content.data.ItemInfo;

/**
 * 分享（"enjoy"）当前的主题：通过系统的选择器发送主题的名字
 */
public class SaverManager {
	private final Context context;

	public SaverManager(Context context) {
		this.context = context;
	}

	/** 分享的文字："前缀" + 主题名 + "后缀" */
	public static Intent shareIntent(Context context, String name) {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, context.getString(ResourceHelper.getStringId(context, "enjoy_project_title")));
		// The text is the prefix string, then the name, then the suffix string, joined with no
		// separators.
		send.putExtra(Intent.EXTRA_TEXT, context.getString(ResourceHelper.getStringId(context, "enjoy_project_prefix")) + name
				+ context.getString(ResourceHelper.getStringId(context, "enjoy_project_suffix")));
		return send;
	}

	public void addSaver(ItemInfo item) {
		// The item's name is what gets shared. Nothing else from the item is used.
		Intent chooser = Intent.createChooser(shareIntent(context, item.getName()),
				context.getString(ResourceHelper.getStringId(context, "enjoy_project_title")));
		// NEW_TASK lets startActivity work when the stored context is not an activity.
		chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(chooser);
	}
}
