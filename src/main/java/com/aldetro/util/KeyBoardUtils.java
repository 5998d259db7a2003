/*
 * Hides the soft keyboard through the InputMethodManager system service, using the window token of
 * the given view to name the window. The view must be attached to a window for its token to be
 * valid.
 */
package com.aldetro.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘
 */
public class KeyBoardUtils {

	/** 关闭软键盘 */
	public static void closeKeybord(View view, Context context) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
}
