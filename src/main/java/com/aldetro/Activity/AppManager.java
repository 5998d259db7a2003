/*
 * Singleton, created on the first getAppManager call, that passes adding and finishing activities
 * on to com.aldetro.util.ActivityManager's singleton without holding any state of its own.
 */
package com.aldetro.Activity;

import android.app.Activity;

import com.aldetro.util.ActivityManager;

/**
 * 界面管理，交给 ActivityManager
 */
public class AppManager {
	private static AppManager instance;

	public static AppManager getAppManager() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		ActivityManager.getActivityManager().addActivity(activity);
	}

	public void finishActivity(Activity activity) {
		ActivityManager.getActivityManager().finishActivity(activity);
	}

	public void finishAllActivity() {
		ActivityManager.getActivityManager().finishAllActivity();
	}
}
