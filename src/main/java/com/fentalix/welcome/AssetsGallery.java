/*
 * Gallery that shows every file of one assets folder and moves one picture per swipe; each
 * selection is forwarded as an index message to the Handler given to loadFolder.
 */
package com.fentalix.welcome;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

/**
 * 轮训图片的控件
 */
public class AssetsGallery extends Gallery {
	Context context;
	Handler handler;
	private OnItemSelectedListener itemSelectedListener = new GalleryItemSelectedListener(this);

	public AssetsGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setOnItemSelectedListener(itemSelectedListener);
	}

	public final void loadFolder(String path, Handler handler) {
		// Set before setAdapter, since the selection listener sends to this handler as soon as an
		// item is selected.
		this.handler = handler;
		try {
			String[] images = context.getAssets().list(path);
			for (int i = 0; i < images.length; i++) {
				// Turns names into asset paths, e.g. guide_images plus 1.png gives
				// guide_images/1.png.
				images[i] = path + File.separator + images[i];
			}
			setAdapter(new AssetsImageAdapter(this, context, images));
		} catch (IOException e) {
			Toast.makeText(context, "not found floder!", Toast.LENGTH_LONG)
					.show();
		}
	}

	// 重写了onfling 使得gallery不使用惯性
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {

		// Speeds within 10 of zero fall through to a normal fling; faster swipes step exactly one
		// item, a left swipe moving to the next.
		if (velocityX < -10)// 快速向左滑
		{
			return super.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);// 调用下一个 (不是fling)
		} else if (velocityX > 10)// 快速向右滑
		{
			return super.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);// 调用上一个(不是fling)
		} else
			return super.onFling(e1, e2, velocityX, velocityY);
	}
}
