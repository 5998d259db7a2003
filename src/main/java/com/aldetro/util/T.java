/*
 * Shows short toast messages through UIHelper, either a caller's text or the not_network string
 * resource when a request has failed.
 */
package com.aldetro.util;

import android.content.Context;

import com.aldetro.Activity.R;
import com.aldetro.Activity.common.UIHelper;

/**
 * Toast 提示
 */
public class T {

	public static void showShort(Context context, String message) {
		UIHelper.shortToastMessage(context, message);
	}

	/** 网络请求失败提示 */
	public static void showNetError(Context context) {
		UIHelper.shortToastMessage(context, context.getString(R.string.not_network));
	}
}
