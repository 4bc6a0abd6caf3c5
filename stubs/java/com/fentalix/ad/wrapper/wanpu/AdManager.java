package com.fentalix.ad.wrapper.wanpu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.fentalix.ad.wrapper.AdCallback;
import com.fentalix.ad.wrapper.AdDownloader;
import com.fentalix.ad.wrapper.AdInitListener;
import com.fentalix.ad.wrapper.PointChangeListener;
import com.fentalix.ad.wrapper.TrafficExchangeListener;

/*
 * Stand-in for the offer-wall points SDK (it cannot be had here). It answers unpaid: the user has
 * no points and has bought nothing, so every exchange is cancelled; the offer wall has no offers.
 * Only a test's own call to awardPoints gives points.
 */
public final class AdManager extends com.fentalix.ad.wrapper.AdManager {
	private static final String TAG = "AdManager";
	private static AdManager instance;
	private final Context context;
	private final Handler main = new Handler(Looper.getMainLooper());
	private int points = 0;
	private PointChangeListener pointChangeListener;

	private AdManager(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized AdManager getInstance(Context context) {
		if (instance == null) {
			instance = new AdManager(context);
		}
		return instance;
	}

	/** For tests only: what an offer would have earned. */
	public synchronized void awardPoints(int amount) {
		points += amount;
	}

	public synchronized int getPoints() {
		return points;
	}

	public void setPointChangeListener(PointChangeListener listener) {
		pointChangeListener = listener;
	}

	/** Asks for the current points; the answer comes to the listener on the main thread. */
	public void updatePoints() {
		main.post(new Runnable() {
			public void run() {
				if (pointChangeListener != null) {
					pointChangeListener.onPonitChange();
				}
			}
		});
	}

	public void refresh() {
		updatePoints();
	}

	public void setAdInitListener(final AdInitListener listener) {
		main.post(new Runnable() {
			public void run() {
				listener.onAdInitOver("wanpu");
			}
		});
	}

	/** The offer wall: no offers are served here. */
	public void showOffers(Context context) {
		new AlertDialog.Builder(context).setTitle("积分墙").setMessage("暂时没有可以赚取积分的任务").setPositiveButton("确定", null).show();
	}

	public void exchangePoints(Activity activity, String params, String name, int type, TrafficExchangeListener listener, int cost) {
		exchange(name, type, listener, cost);
	}

	public void startExchange(Activity activity, String params, String name, int type, AdCallback callback, int cost) {
		exchange(name, type, callback, cost);
	}

	private void exchange(String name, int type, TrafficExchangeListener listener, int cost) {
		int left;
		synchronized (this) {
			if (points < cost) {
				left = -1;
			} else {
				points -= cost;
				left = points;
			}
		}
		if (left < 0) {
			listener.onTrafficExchangeCancel();
		} else {
			AdDownloader.getInstance(context).markBought(name, type);
			listener.onTrafficExchangeOver(name, left);
		}
	}

	public void resume() {
		Log.d(TAG, "resume");
	}

	/** The SDK's own feedback screen is not available here. */
	public void openFeedback() {
		Log.i(TAG, "openFeedback: no feedback service here");
	}

	public void onBackKey(Activity activity) {
		showExitDialog(activity);
	}

	public void handleBackKey(Activity activity) {
		showExitDialog(activity);
	}

	/** Asks before leaving the app; yes finishes the activity. */
	public void showExitDialog(final Activity activity) {
		new AlertDialog.Builder(activity).setTitle("退出").setMessage("确定要退出吗？")
				.setPositiveButton("退出", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						activity.finish();
					}
				}).setNegativeButton("取消", null).show();
	}

	@Override
	public void finalize() {
		pointChangeListener = null;
	}
}
