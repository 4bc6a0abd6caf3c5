/*
 * Lock screen built on BaseScreenActivity, driven by the screen.saver.tag extra. With tag 0, used
 * by the screen-off launch, it enables the pattern or password lock and swallows every key but
 * volume. A touch on a shortcut reaches operate, which stores the index and shows the active lock
 * or unlocks at once. onDeciphering then hands the index to BaseScreenActivity.operate.
 */
package com.fentalix.screensaver.saver;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.fentalix.gesture.slide.SlideController;
import com.fentalix.screensaver.AppInfo;
import com.fentalix.screensaver.ResourceHelper;
import com.fentalix.screensaver.StoragePaths;
import com.fentalix.screensaver.saver.display.ScreenUtil;
import com.fentalix.screensaver.saver.lock.LayoutLoader;
import com.fentalix.screensaver.saver.lock.LockController;
import com.fentalix.screensaver.tools.SettingsHelper;
import com.fentalix.screensaver.tools.music.MusicLayout;
import com.fentalix.screensaver.tools.FileStreamIndex;

import java.io.InputStream;

public class ScreenSaverActivity extends BaseScreenActivity implements UnlockCallback
{

	private int screenTag = 0;
	private LockController lockPasswordModule;
	private MusicLayout musicPlayer;
	private OverlayWindow overlayWindow;
	private int pendingOperation = 0;
	private SlideController slideController;
	private LockPatternLayout lockPatternLayout;

	@Override
	public boolean beforeLaunch()
	{
		boolean launch = false;
		Intent intent = getIntent();
		if (intent != null)
		{
			screenTag = intent.getIntExtra("screen.saver.tag", 2);
		}

		// A missing extra defaults to tag 2, which opens the launcher instead; tag 3 just
		// declines. Any other nonzero tag launches. Tag 0 launches only if screen_switcher is on,
		// so tag 0 with the switch off returns false.
		if (intent == null || screenTag == 2)
		{
			ScreenUtil.startLauncher(this);
			launch = false;
		} else if (screenTag == 3)
		{
			launch = false;
		} else if (screenTag != 0 || SettingsHelper.getInstance(this)
				.getBooleanSetting("screen_switcher"))
		{
			AppInfo.version = 0;
			StoragePaths paths = new StoragePaths();
			// AppInfo.appName, chosen per tag, is the root that loadModules uses to open rects.xml
			// and modules.xml.
			AppInfo.appName = paths.routeRoot(this, screenTag);
			launch = true;
		}

		return launch;
	}

	/**
	 * Returns <code>true</code> if successful, <code>false</code> otherwise
	 */
	@Override
	public boolean loadModules(ScreenSaverLayout layoutSaver)
	{
		boolean load = false;

		InputStream layoutStream = FileStreamIndex.getInstance().openStream("rects.xml", AppInfo.appName);
		InputStream moduleStream = FileStreamIndex.getInstance().openStream("modules.xml", AppInfo.appName);

		if (layoutStream != null && moduleStream != null)
		{
			LockController.parseLayout(layoutStream, layoutSaver);
			new LayoutLoader().load(moduleStream, layoutSaver, this, null);
			// Success needs both streams and, after loading, at least one child and one hit area.
			// Otherwise false makes the base class finish.
			load = layoutSaver.hasContent();
		}

		return load;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		if (getMainLayout() == null)
			return;

		int mainLayoutID = ResourceHelper.getViewId(this, "screen_saver_layout_main");
		RelativeLayout mainLayout = (RelativeLayout)getMainLayout()
				.findViewById(mainLayoutID);

		int passwordLayoutID = ResourceHelper.getViewId(this, "screen_saver_layout_lock_pattern");
		lockPatternLayout = (LockPatternLayout)getMainLayout()
				.findViewById(passwordLayoutID);
		// add listener
		if (SettingsHelper.getInstance(this)
				.getBooleanSetting("lock_pattern_switcher")
				&& screenTag == 0)
		{
			lockPatternLayout.setUnlockCallback(this);
		} else
		{
			// When the lock is off or the tag is not 0, the panel is removed and its background
			// drawable is detached from it.
			Drawable drawable = lockPatternLayout.getBackground();
			lockPatternLayout.setBackgroundDrawable(null);
			drawable.setCallback(null);
			mainLayout.removeView(lockPatternLayout);
		}

		if (SettingsHelper.getInstance(this).getBooleanSetting(
				"lock_password_switcher")
				&& screenTag == 0)
		{
			lockPasswordModule = new LockController(mainLayout, this);
			lockPasswordModule.setListener(this);
		} else
		{
			int id = ResourceHelper.getViewId(this, "screen_saver_layout_lock_password");
			ViewGroup passwordLayout = (ViewGroup)getMainLayout().findViewById(id);
			Drawable passwordDrawable = passwordLayout.getChildAt(0).getBackground();
			passwordLayout.setBackgroundDrawable(null);
			passwordDrawable.setCallback(null);

			mainLayout.removeView(passwordLayout);
		}

		int nullId = ResourceHelper.getViewId(this, "screen_saver_layout_null_view");
		View nullView = getMainLayout().findViewById(nullId);
		int shortcutLayout = ResourceHelper.getViewId(this, "screen_saver_layout_shortcut");
		View shortcutView = getMainLayout().findViewById(shortcutLayout);
		if (SettingsHelper.getInstance(this)
				.getBooleanSetting("music_switcher"))
		{
			slideController = new SlideController();
			slideController.bind(nullView, shortcutView);
			slideController.prepare();
			slideController.duration = 300;
			musicPlayer = new MusicLayout(shortcutView, this);

			// A hint toast appears on the first two starts with music enabled. The count persists
			// in the user_sp preferences.
			SharedPreferences sp = getSharedPreferences("user_sp",
					Context.MODE_PRIVATE);
			int showTime = sp.getInt("show_time", 0);
			if (showTime < 2)
			{
				Toast.makeText(ScreenSaverActivity.this, "空白处向下滑拉出音乐播放哦！",
						Toast.LENGTH_LONG).show();
				showTime = showTime + 1;
				sp.edit().putInt("show_time", showTime).commit();
			}
		} else
		{
			mainLayout.removeView(nullView);
			mainLayout.removeView(shortcutView);
		}

		setContentView(getMainLayout());

		overlayWindow = new OverlayWindow();
		View overlayView = new View(this);
		overlayWindow.attach(overlayView);

	}

	@Override
	public void onDeciphering()
	{
		// Calls the base implementation directly so the lock check in this class's operate is not
		// run again.
		super.operate(pendingOperation);
	}

	@Override
	protected void onDestroy()
	{
		if (musicPlayer != null)
			musicPlayer.release();

		if (overlayWindow != null)
			overlayWindow.release();

		super.onDestroy();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean result = true;
		// With tag 0, every key except volume up and down is consumed without default handling.
		// Other tags keep normal key behaviour.
		if (screenTag != 0 || (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN))
		{
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	protected void onPause()
	{

		overlayWindow.hide();
		super.onPause();

	}

	@Override
	protected void onResume()
	{
		super.onResume();

		if (lockPatternLayout != null)
		{
			lockPatternLayout.loadPassword();
		}

		if (lockPasswordModule != null)
		{
			lockPasswordModule.loadPassword();
		}

		if (overlayWindow != null)
		{
			overlayWindow.show();
		}

	}

	/**
	 * A implementation of <code>Operator</code> interface
	 */
	@Override
	public void operate(int index)
	{
		// The index is kept until a lock succeeds, since the locks report success through
		// onDeciphering without passing it.
		pendingOperation = index;

		if (SettingsHelper.getInstance(this)
				.getBooleanSetting("lock_pattern_switcher")
				&& screenTag == 0)
		{
			SettingsHelper setting = SettingsHelper
					.getInstance(this);
			String password = setting.getStringSetting("lock_pattern");
			// A lock that is switched on but has an empty stored password turns its switch off and
			// unlocks immediately.
			if (!"".equals(password))
			{
				lockPatternLayout.setVisibility(View.VISIBLE);
				Animation anim = AnimationUtils.loadAnimation(lockPatternLayout.getContext(),
						ResourceHelper.getAnimId(lockPatternLayout.getContext(), "lock_pattern_anim"));
				lockPatternLayout.startAnimation(anim);
			} else
			{
				SettingsHelper.getInstance(this).setBooleanSetting(
						"lock_pattern_switcher", false);
				onDeciphering();
			}
		} else if (lockPasswordModule != null && SettingsHelper.getInstance(this).getBooleanSetting(
				"lock_password_switcher")
				&& screenTag == 0)
		{
			String password = SettingsHelper.getInstance(this)
					.getStringSetting("lock_password");
			if (!"".equals(password))
			{
				lockPasswordModule.show();
			} else
			{
				SettingsHelper.getInstance(this).setBooleanSetting(
						"lock_password_switcher", false);
				onDeciphering();
			}
		} else
		{
			onDeciphering();
		}

	}
}
