/*
 * Static helpers for the app. They keep string values in the default shared preferences file and
 * sort the active network into three classes. They also match email and mobile-number patterns,
 * open a URL in WebViewActivity or open the scoring home screen, and give a file's modification
 * time in seconds.
 */
package com.elberio.tool.utils;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import com.aldetro.Activity.WebViewActivity;

import java.io.File;
import java.util.regex.Pattern;

/**
 * 公共工具：本地存储（课堂端与评分工具共用一个偏好文件）、网络、格式校验、打开页面与应用
 */
public class Util {
	/** 打开本地课程（课堂评价） */
	public static final String OPEN_LOCALE = "open_locale";

	public static String getstrPrefarence(Context context, String key, String def) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString(key, def);
	}

	/**
	 * commit writes synchronously on the calling thread before returning.
	 */
	public static void saveStrPreference(Context context, String key, String val) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, val).commit();
	}

	/**
	 * 网络类型：0 无网络，1 WIFI，2 其他
	 */
	public static int getNetworkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return 0;
		}
		// Any connected type other than WIFI, such as mobile, yields 2.
		return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
	}

	public static boolean isEmail(String str) {
		return Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", str);
	}

	/** 手机号 */
	public static boolean isPhone(String str) {
		// Eleven digits in all, the first 1 and the second 3 to 9: 13800000000 matches,
		// 12800000000 does not.
		return Pattern.matches("^1[3-9]\\d{9}$", str);
	}

	/** 用内置浏览页打开网址 */
	public static void startUrl(Context context, String url) {
		WebViewActivity.startWebViewActivity(context, url);
	}

	/** OPEN_LOCALE：打开课堂评价（评分工具首页） */
	public static void startApp(Context context, String app) {
		// Any value other than OPEN_LOCALE does nothing.
		if (OPEN_LOCALE.equals(app)) {
			context.startActivity(new Intent(context, com.elberio.tool.activity.MainActivity.class));
		}
	}

	/** 文件时间（秒） */
	public static String getCreateTime(String path) {
		// Integer division truncates, e.g. 12345 ms gives "12". A missing file reports
		// lastModified 0, giving "0".
		return (new File(path).lastModified() / 1000) + "";
	}
}
