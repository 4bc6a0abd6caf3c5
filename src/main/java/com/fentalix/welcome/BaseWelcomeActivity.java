/*
 * Splash screen that, after a short delay, launches the class named by setGoToClass, optionally
 * through GuideActivity, while a row of five dots cycles every 200 ms. Navigation waits on
 * loadComplete, which starts true. setLoadProgressCount clears it until addLoadedProgressCount has
 * been called that many times, and setLongTime can force it after a timeout. GoToClassRunnable
 * rechecks every second until the flag is set.
 */
package com.fentalix.welcome;

import com.fentalix.screensaver.ResourceHelper;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

/**
 * 欢迎屏幕
 */
public class BaseWelcomeActivity extends Activity {
	/** 底部进度圈 ViewGroup */
	TGridView progressGrid;
	/** 去向的类名 */
	String goToClass = null;
	/** 去向类的bundle */
	Bundle goToExtras = null;
	/** 是否加载完毕 */
	boolean loadComplete = true;
	/** 持续时间 */
	private int shortTime = 2000;

	/**
	 * 是否有引导界面
	 */
	boolean haveGuideActivity = false;
	/** 加载数 */
	private int loadProgressTotal = 0;
	/** 加载完成的数量 */
	private int loadedProgressCount = 0;

	Handler handler = new Handler();
	private Runnable goToClassRunnable = new GoToClassRunnable(this);
	private Runnable longTimeRunnable = new LongTimeRunnable(this);
	private Runnable progressRunnable = new GridTickRunnable(this);

	/** 加载加+1 如果加载完成 置位加载完成标志 */
	public void addLoadedProgressCount() {
		loadedProgressCount++;
		// E.g. after setLoadProgressCount(3) the third call sets the flag; with a total of 0 the
		// flag stays cleared until the first call or the long timeout.
		if (loadedProgressCount >= loadProgressTotal) {
			loadComplete = true;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceHelper.getLayoutResource(this, "activity_welcome"));
		progressGrid = (TGridView) findViewById(ResourceHelper.getIdResource(this, "grid_bottom_process"));
		progressGrid.setup(	ResourceHelper.getDrawableResource(this, "welcome_selected"),
							ResourceHelper.getDrawableResource(this, "welcome_unselected"), 5);

		// 设置goToClassRunnable
		handler.postDelayed(goToClassRunnable, shortTime);
		// 进度圈的显示
		handler.postDelayed(progressRunnable, 200);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		findViewById(ResourceHelper.getIdResource(this, "welcome_bg")).setBackgroundDrawable(null);
		// Removing all three pending runnables stops navigation and dot updates from running after
		// the screen is destroyed.
		handler.removeCallbacks(progressRunnable);
		handler.removeCallbacks(longTimeRunnable);
		handler.removeCallbacks(goToClassRunnable);
		System.gc();
	}

	/**
	 * 设置去向类的类名以及Bundle
	 * 
	 * @param className
	 * @param extras
	 */
	public void setGoToClass(String className, Bundle extras) {
		this.goToClass = className;
		this.goToExtras = extras;
	}

	/**
	 * 设置 有引导界面
	 */
	public void setHaveGuideActivity() {
		this.haveGuideActivity = true;
	}

	/**
	 * 设置加载进度条的总数
	 * 
	 * @param progressCount
	 */
	public void setLoadProgressCount(int progressCount) {
		// Clears the flag so navigation waits for the counted loads.
		loadComplete = false;
		loadProgressTotal = progressCount;
	}

	/**
	 * 设置长时间的接口
	 * 
	 * @param l
	 */
	public void setLongTime(int l) {
		handler.postDelayed(longTimeRunnable, l);
	}

	/**
	 * 设置短时间
	 * 
	 * @param l
	 */
	public void setShortTime(int l) {
		// Read only when onCreate posts the first check, so calling this after that point does not
		// change the delay.
		shortTime = l;
	}

}
