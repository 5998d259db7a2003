/*
 * Singleton front end over the activity list that ConstantApplication holds. It adds an activity
 * unless it is already listed, finishes one activity, finishes all but one class, or finishes
 * everything through ConstantApplication.exit.
 */
package com.aldetro.util;

import android.app.Activity;

import com.elberio.tool.application.ConstantApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity 管理，列表保存在 ConstantApplication 中
 */
public class ActivityManager {

	private static ActivityManager activityManager;

	public static ActivityManager getActivityManager() {
		if (activityManager == null) {
			activityManager = new ActivityManager();
		}
		return activityManager;
	}

	/** 添加 Activity，已在列表中的不重复添加 */
	public void addActivity(Activity activity) {
		if (!ConstantApplication.getInstance().getActivityList().contains(activity)) {
			ConstantApplication.getInstance().addActivity(activity);
		}
	}

	/** 结束指定的 Activity */
	public void finishActivity(Activity activity) {
		ConstantApplication.getInstance().getActivityList().remove(activity);
		// An activity already finishing is only dropped from the list, so it is not finished a
		// second time.
		if (!activity.isFinishing()) {
			activity.finish();
		}
	}

	/** 结束除指定类以外的所有 Activity */
	public void finishNotActivity(Class<?> cls) {
		List<Activity> list = ConstantApplication.getInstance().getActivityList();
		// Iterates over a copy because finishActivity removes from the live list; removing while
		// walking that list would break the loop.
		for (Activity activity : new ArrayList<Activity>(list)) {
			// Matches the exact class only. With cls set to A, every A stays, while a subclass of
			// A is finished.
			if (!activity.getClass().equals(cls)) {
				finishActivity(activity);
			}
		}
	}

	/** 结束所有 Activity */
	public void finishAllActivity() {
		ConstantApplication.getInstance().exit();
	}
}
