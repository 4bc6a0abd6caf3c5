/*
 * Hosts the network tab. On creation, and again on resume or retry, refreshContent either embeds
 * the window of a WebsitePreviewCombain activity started through this group's local activity
 * manager, or, when no network is available, inflates a network-closed view whose two buttons open
 * the wireless settings or retry. The webClosedShown flag links these paths: it is set only while
 * the closed view is shown, and onResume refreshes only in that case. Menu items open feedback or
 * settings by matching titles against string resources, and the back key goes to the ad manager in
 * a way chosen by the versiontype string.
 */
package com.fentalix.screensaver.content.activity;

import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.fentalix.ad.wrapper.wanpu.AdManager;
import com.fentalix.screensaver.ResourceHelper;
import com.fentalix.screensaver.settings.SettingsActivity;
import com.tendcloud.tenddata.TCAgent;

/**
 * Activity group for the 网络精选 tab. It hosts the website preview, or a
 * network-closed view when there is no connection, and has an options menu.
 */
public class LoadNetResourceActivity extends ActivityGroup{
	
	/**
	 * Container taken from the main_network layout; refreshContent clears and refills it, so it
	 * must be assigned in onCreate before the first refresh.
	 */
	private RelativeLayout mainLayout;
	
	/**
	 * True only while the network-closed view is on screen; onResume reads it to decide whether to
	 * try the connection again.
	 */
	private boolean webClosedShown ;
	
	/**
	 * Shows the website preview if a network is available. Otherwise adds the
	 * network-closed view with buttons to open the network settings or to retry,
	 * and sets the <b>webClosedShown</b> flag so that the content is refreshed on resume.
	 */
	final void refreshContent(){
		if(checkConnection()){
			mainLayout.removeAllViews();
			Intent previewIntent = new Intent();
			previewIntent.setClass(this, WebsitePreviewCombain.class);
			// The started activity is shown by adding its window's decor view to the container;
			// "firstview" is the id it gets inside this group's local activity manager.
			mainLayout.addView(getLocalActivityManager().startActivity("firstview",previewIntent).getDecorView());
			// The container is made at least as wide as the display, in pixels as reported by
			// Display.getWidth.
			mainLayout.setMinimumWidth(getWindowManager().getDefaultDisplay().getWidth());
			webClosedShown = false;
		}else{
			// Clearing first means repeated retries while offline never stack several closed
			// views.
			mainLayout.removeAllViews();
			View view = LayoutInflater.from(this).inflate(ResourceHelper.getLayoutId(this,"layout_web_closed"), null);
			view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
			mainLayout.addView(view);
			((Button) view.findViewById(ResourceHelper.getViewId(this,"content_web_settings"))).setOnClickListener(
					new WirelessSettingsClickListener(this));
			((Button) view.findViewById(ResourceHelper.getViewId(this,"content_web_refresh"))).setOnClickListener(
					new RetryClickListener(this));
			webClosedShown = true;
		}
	}
	
	/**
	 * Checks the connectivity manager for the current network state.
	 * @return whether an active network is available
	 */
	public boolean checkConnection() {
		ConnectivityManager cm = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// A null active network info means no network at all and counts as not connected;
		// otherwise isAvailable decides.
		if (info != null) {
			return info.isAvailable();
		} else {
			return false;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// Requested before setContentView, since window features cannot be requested once content
		// has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(ResourceHelper.getLayoutId(this,"main_network"));
		
		mainLayout=(RelativeLayout) findViewById(ResourceHelper.getViewId(this,"layout_main"));
		// The first fill happens here; later fills come from onResume or from the retry button.
		refreshContent();
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(ResourceHelper.getMenuId(
				getApplicationContext(), "button_menu"), menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key, handled or not, makes the method return true, so the event is always consumed
		// here.
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			super.openOptionsMenu();
			break;
		case KeyEvent.KEYCODE_BACK:
			String type = getResources().getString(
					ResourceHelper.getStringId(LoadNetResourceActivity.this, "versiontype"));
			// Only the two composite version types pass the back key to the ad manager; any other
			// type finalizes the ad manager and finishes this activity.
			if ("compositeversion".equals(type)|| "localcompositive".equals(type)) {
				 AdManager.getInstance(LoadNetResourceActivity.this).handleBackKey(
						this);
			} else {
				 AdManager.getInstance(LoadNetResourceActivity.this).finalize();
				finish();
			}
			break;
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Items are matched by title text against localized strings; an item whose title matches
		// neither string is passed to the superclass.
		if (item
				.getTitle()
				.equals(getString(ResourceHelper.getStringId(
						getApplicationContext(),
						"menu_buttom_feedback_string")))) {
			Intent feedbackIntent = new Intent();
			feedbackIntent.setClass(getApplicationContext(),
						FeedbackActivity.class);
			startActivity(feedbackIntent);
		}else if (item
				.getTitle()
				.equals(getString(ResourceHelper.getStringId(
						getApplicationContext(),
						"menu_buttom_setting_string")))) {
			Intent settingIntent = new Intent(LoadNetResourceActivity.this,
						SettingsActivity.class);
			startActivity(settingIntent);
		}else
			return super.onOptionsItemSelected(item);
			return true;
	}
	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The content is rebuilt only after the closed view was shown, for example on returning
		// from the network settings, so the embedded preview is not restarted on every resume.
		if(webClosedShown)
			refreshContent();
		TCAgent.onResume(this);
	}
}
