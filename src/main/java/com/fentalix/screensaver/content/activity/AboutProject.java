/*
 * Activity that shows the app version from DownloadQueue and attaches click listeners to the back
 * image and the update button, with TCAgent notified on resume and pause.
 */
package com.fentalix.screensaver.content.activity;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentalix.screensaver.ResourceHelper;
import com.fentalix.screensaver.content.download.DownloadQueue;
import com.tendcloud.tenddata.TCAgent;

public class AboutProject extends Activity {
	/**
	 * Returns false when there is no active network, otherwise whether the active one reports
	 * itself available; querying it needs the network state permission.
	 */
	public boolean checkConnection() {
		ConnectivityManager cMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cMgr.getActiveNetworkInfo();

		if (netInfo != null)
			return netInfo.isAvailable();
		else
			return false;

	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(ResourceHelper.getLayoutId(this, "activity_about"));
		
		
		// Each view below is looked up by resource name after setContentView; a name missing from
		// the layout leaves a null view and the following call throws.
		String version = DownloadQueue.getVersionName(this);
		TextView versionView = (TextView)findViewById(ResourceHelper.getId(this, "about_project_version_values"));
		versionView.setText(version);
		
		ImageView buttonBack = (ImageView)findViewById(ResourceHelper.getId(this, "about_button_back_screen"));
		buttonBack.setOnClickListener(new FinishClickListener(this));
		
		Button buttonCheckUpdate = (Button)findViewById(ResourceHelper.getId(this, "about_refresh_apk"));
		buttonCheckUpdate.setOnClickListener(new CheckUpdateClickListener(this));
	}

	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this); // 页面结束时调用
	}

	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onResume(this); // 页面开始时调用
		
	}

}
