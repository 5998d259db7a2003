/*
 * Shared, mutable static settings for the update check and APK download: the query URL parts, the
 * download directory and progress fields.
 */
package com.elberio.tool.utils;

import android.os.Environment;

public class UpGradeUtils {

	// 更新服务器，可用系统属性 tool.update.server 修改
	public static String VER_URL = "http://" + System.getProperty("tool.update.server", "www.update-server.example") + "/index2.php?m=Android&c=Admin&a=upVersion&id=";
	public static String YID = "1002";
	public static String VERSION_NUM = "V1.1.0";

	/**
	 * Ends with a slash, so DownloadAsyncTask appends file names directly; the path is resolved
	 * once when the class loads.
	 */
	public static String dirName = Environment.getExternalStorageDirectory()
			+ "/Download/";
	
	/**
	 * Separate from DownloadAsyncTask's own SUM and SUM_S, despite the same names.
	 */
	public static int SUM = 0;
	public static int SUM_S = 0;

	public static String appname;
	public static String chcode;
	public static String apkurl;
	
	public static boolean fals = true;
	public static boolean fals1 = false;
	
}
