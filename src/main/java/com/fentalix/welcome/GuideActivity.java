/*
 * Guide screen showing the pictures in assets/guide_images with one dot per picture. The final
 * picture reveals a button whose click starts the class named by the go_to_class extra, passing on
 * all incoming extras, and finishes this screen. The back key is consumed so the guide cannot be
 * left that way.
 */
package com.fentalix.welcome;

import com.fentalix.screensaver.ResourceHelper;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;

public class GuideActivity extends Activity implements OnClickListener {
	TGridView progressGrid;

	AssetsGallery gallery;
	Context context;

	private String goToClass;
	private Bundle extras;
	private Handler handler = new GuideHandler(this);

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClassName(this, goToClass);
		intent.putExtras(extras);
		startActivity(intent);
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceHelper.getLayoutResource(this,
				"activity_guide"));
		context = this;
		gallery = (AssetsGallery) findViewById(ResourceHelper.getIdResource(
				this, "gallery_help"));
		// Loaded before setup so gallery.getCount() gives the dot count; selection messages are
		// queued, so progressGrid is assigned before GuideHandler reads it.
		gallery.loadFolder("guide_images", handler);
		progressGrid = (TGridView) findViewById(ResourceHelper.getIdResource(
				this, "grid_bottom_process"));
		progressGrid.setup(ResourceHelper.getDrawableResource(this,
				"welcome_selected"), ResourceHelper.getDrawableResource(this,
				"welcome_unselected"), gallery.getCount());

		goToClass = getIntent().getStringExtra("go_to_class");
		extras = getIntent().getExtras();
	}

	// 按键的监听

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}
}
