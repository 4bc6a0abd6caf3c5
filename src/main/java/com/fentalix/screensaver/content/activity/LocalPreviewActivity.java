/*
 * Shows the locally stored resources in a grid and opens LocalResourceDisplay at the tapped
 * position. The adapter is built once in onCreate from ResourceHolder.loadResources together with
 * the display size. Later resumes only call notifyDataSetChanged, so changes made elsewhere, such
 * as a deletion in the display activity, appear only if they reach the list this adapter holds.
 * The menu, the back key and the analytics pause and resume calls are handled the same way as in
 * the network tab.
 */
package com.fentalix.screensaver.content.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.fentalix.ad.wrapper.wanpu.AdManager;
import com.fentalix.screensaver.ResourceHelper;
import com.fentalix.screensaver.content.network.ResourceHolder;
import com.fentalix.screensaver.lists.mian.GridItemAdapter;
import com.fentalix.screensaver.settings.SettingsActivity;
import com.tendcloud.tenddata.TCAgent;

/**
 * This is the 我的锁屏 part of the main tab, which
 * shows the local resources in a grid.
 */
public class LocalPreviewActivity extends Activity implements OnItemClickListener{
	
	/**
	 * Cleared at the end of the first onResume; that resume directly follows creation, when the
	 * adapter has just been filled and needs no notify.
	 */
	private boolean firstResume = true;
	private GridItemAdapter adapter;
	private GridView gridView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	   
	    setContentView(ResourceHelper.getLayoutId(LocalPreviewActivity.this,"activity_gridview_local"));
	 
	    gridView = (GridView) findViewById(ResourceHelper.getViewId(LocalPreviewActivity.this, 
				 		"pro_gd"));
	    gridView.setPadding(10, 0, 10, 10);
    	// The adapter receives the loaded list together with the display width and height in
    	// pixels.
    	adapter=new GridItemAdapter(this, ResourceHolder.loadResources(this, 0,0,-1,null), getWindowManager().getDefaultDisplay().getWidth(),
                    getWindowManager().getDefaultDisplay().getHeight());
    	
	    gridView.setAdapter(adapter);
    	
    	gridView.setOnItemClickListener(this);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(ResourceHelper.getMenuId(
				getApplicationContext(), "button_menu"), menu);
		return super.onCreateOptionsMenu(menu);
	}
	@Override
	public void onItemClick(AdapterView<?> a, View v, int p, long id) {
		
		Intent intent =new Intent(LocalPreviewActivity.this,LocalResourceDisplay.class);
		Bundle bundle = new Bundle();
		// The grid position is used directly as the index into the repository's source items, so
		// the grid and the repository must list resources in the same order.
		bundle.putInt("press_id", p);
		intent.putExtras(bundle);
		startActivity(intent);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			super.openOptionsMenu();
			break;
		case KeyEvent.KEYCODE_BACK:
			String type = getResources().getString(
					ResourceHelper.getStringId(LocalPreviewActivity.this, "versiontype"));
			
			// Only the two composite version types pass the back key to the ad manager; any other
			// type finalizes the ad manager and finishes this activity. Every key returns true.
			if("compositeversion".equals(type)|| "localcompositive".equals(type)){
				 AdManager.getInstance(LocalPreviewActivity.this).handleBackKey(
						this);
			}else {
				 AdManager.getInstance(LocalPreviewActivity.this).finalize();
				finish();
			}
			break;
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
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
			Intent settingIntent = new Intent(LocalPreviewActivity.this,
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
		// Unlike the network tab, this tab resumes the ad manager each time it comes to the front.
		AdManager.getInstance(LocalPreviewActivity.this).resume();
		// From the second resume on, the grid is redrawn from the adapter's current data; the cast
		// requires the grid's adapter to be an ArrayAdapter.
		if(!firstResume){
		    ((ArrayAdapter) gridView.getAdapter()).notifyDataSetChanged();
		}
		firstResume = false;
		TCAgent.onResume(this);
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
}
