package com.elberio.tool.utils;

import android.util.Log;

/**
 * 日志工具：isDebug 打开时才输出
 */
public class L {
	public static boolean isDebug = false;
	private static final String TAG = "L";

	public static void d(String msg) {
		if (isDebug)
			Log.d(TAG, msg);
	}

	/**
	 * force 为 true 时不论 isDebug 都输出
	 */
	public static void d(String msg, boolean force) {
		if (isDebug || force)
			Log.d(TAG, msg);
	}
}
