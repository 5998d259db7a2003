/*
 * Gathers app-wide constants: the database name and version, action strings, login result codes,
 * storage paths, server path suffixes and a URL regex.
 */
package com.elberio.tool.utils;

public class Constant {
	public static final int DATABASE_VERSION = 3;
	public static final String DATABASE_NAME = "ScoreTool.db";
	public static final String RefreshAction = "refresh";
	public static final String MENU_ACTION = "MENU_ACTION";
	public static final String SELF_ACTION = "SELF_ACTION";
	public static final String STUDENT_ACTION = "STUDENT_ACTION";
	public static final String TEACHER_ACTION = "TEACHER_ACTION";
	/**
	 * Distinct codes 1 and 2, so a login result can be compared with either one.
	 */
	public static final int login_ok = 1;
	public static final int login_fail = 2;
	/**
	 * Resolved once when the class loads, from the external storage root, so a later change of
	 * that root is not picked up.
	 */
	public static final String ALBUM_PATH = android.os.Environment
			.getExternalStorageDirectory() + "/ScoreTool";
	public static final String LOGISAPKS = android.os.Environment
			.getExternalStorageDirectory() + "/LogisApks";
	/**
	 * Ends with a slash, so file names can be appended directly, as in Second_PATH + "a.png".
	 */
	public static final String Second_PATH = ALBUM_PATH + "/resource/";
	/**
	 * Each ACTION path is a suffix with a query string that is appended to a host; none carries a
	 * scheme or host of its own.
	 */
	public static final String URL_ACTION = "/index.php?app=home&mod=Public&act=userInterface";
	public static final String LOGIN_ACTION = "/index.php?app=home&mod=Public&act=userInterface2";
	public static final String DATA_ACTION = "/index.php?app=home&mod=Freecourseipad&act=freecoursegetrealds";
	public static final String DATA_UPLOAD_ACTION = "/index.php?app=home&mod=Freecourseipad&act=freecoursesitenowscore";
	/**
	 * Matches http links whose path ends in .png, .mp4, .doc or .jpg; https links do not match
	 * because the scheme is literal.
	 */
	public static final String Html_regular = "http://(([a-zA-Z0-9\\._-]))*(/[a-zA-Z0-9\\&%_\\./-~-]*)?(\\.png|.mp4|.doc|.jpg)";
	// 评估 APK 服务器，可用系统属性 eval.apk.server 修改
	public static final String UPDATEAPKSERVER = System.getProperty("eval.apk.server", "203.0.113.10");
}
