/*
 * A single shared keyguard lock. start disables the system keyguard and stop re-enables it. The
 * started flag makes each call a no-op when it is already in that state.
 */
package com.fentalix.screensaver.saver.lock;

import android.app.KeyguardManager;
import android.content.Context;

/**
 * 锁屏开启时由本程序的锁屏代替系统锁屏：start 关闭系统锁屏，stop 恢复它
 */
public final class SaverScheduler {
	private static SaverScheduler instance;
	private final KeyguardManager.KeyguardLock keyguardLock;
	/**
	 * Guards the lock so repeated start or stop calls do not disable or re-enable it twice in a
	 * row.
	 */
	private boolean started = false;

	private SaverScheduler(Context context) {
		KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
		keyguardLock = keyguardManager.newKeyguardLock("screensaver");
	}

	public static synchronized SaverScheduler getInstance(Context context) {
		if (instance == null) {
			// The application context is kept so the singleton holds no reference to an activity.
			instance = new SaverScheduler(context.getApplicationContext());
		}
		return instance;
	}

	public synchronized void start() {
		if (!started) {
			// Disabling happens only on the first start after a stop.
			keyguardLock.disableKeyguard();
			started = true;
		}
	}

	public synchronized void stop() {
		if (started) {
			keyguardLock.reenableKeyguard();
			started = false;
		}
	}
}
