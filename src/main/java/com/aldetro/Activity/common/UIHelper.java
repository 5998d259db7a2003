/*
 * Static helpers for toasts and for Intents that view a file or a folder. openFile and openDir
 * only build the Intent and leave it to the caller to start it, while bringActivityToTop starts
 * MainActivity itself.
 */
package com.aldetro.Activity.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.aldetro.Activity.MainActivity;

import java.io.File;

/**
 * 界面工具：提示、打开文件
 */
public class UIHelper {

	public static void shortToastMessage(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void longToastMessage(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}

	/** 按扩展名打开文件 */
	public static Intent openFile(String path) {
		String type = null;
		int dot = path.lastIndexOf('.');
		if (dot >= 0) {
			type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
					path.substring(dot + 1).toLowerCase());
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(path)), type == null ? "*/*" : type);
		return intent;
	}

	/** 打开文件夹 */
	public static Intent openDir(String path) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(path)), "resource/folder");
		return intent;
	}

	/** 把主界面调到前台 */
	public static void bringActivityToTop(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, MainActivity.class);
		// REORDER_TO_FRONT brings an existing MainActivity to the top of its task instead of
		// stacking a new one. NEW_TASK is needed when the context is not an activity, as in
		// Constant.closeApp.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		context.startActivity(intent);
	}
}
