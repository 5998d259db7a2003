/*
 * Process-wide singleton over one private SharedPreferences file. put stores a string under a key,
 * and getAsString reads it back or gives null when the key is absent.
 */
package com.aldetro.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地字符串缓存，重启后仍保留
 */
public class ACache {

	private static final String CACHE_NAME = "ACache";
	private static ACache aCache;
	private SharedPreferences preferences;

	private ACache(Context context) {
		// The application context is used so that the long-lived singleton does not keep an
		// Activity alive.
		preferences = context.getApplicationContext().getSharedPreferences(CACHE_NAME, Context.MODE_PRIVATE);
	}

	public static ACache get(Context context) {
		// The instance is created on the first call; later calls ignore their context argument.
		if (aCache == null) {
			aCache = new ACache(context);
		}
		return aCache;
	}

	public void put(String key, String value) {
		// commit writes before returning, so the value is on disk once put returns.
		preferences.edit().putString(key, value).commit();
	}

	/** 没有时返回 null */
	public String getAsString(String key) {
		return preferences.getString(key, null);
	}
}
