/*
 * Reads and writes single string or int values in a named private SharedPreferences file. A
 * missing string reads as "" and a missing int as -1, so a stored -1 cannot be told apart from a
 * missing key.
 */
package utilObject;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地保存信息（SharedPreferences，第三个参数为文件名）
 */
public class Share {
	/** 存在时表示自动重连上次的教师 */
	public static String loginInfoPath = "/data/data/com.aldetro.Activity/shared_prefs/Info.xml";

	public static String GetInforToLocaltionString(Context context, String key, String file) {
		return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, "");
	}

	public static int GetInforToLocaltionInt(Context context, String key, String file) {
		return context.getSharedPreferences(file, Context.MODE_PRIVATE).getInt(key, -1);
	}

	/**
	 * commit writes synchronously before returning, in both setters.
	 */
	public static void SetInforToLocaltionString(String key, String val, String file, Context context) {
		SharedPreferences.Editor editor = context.getSharedPreferences(file, Context.MODE_PRIVATE).edit();
		editor.putString(key, val);
		editor.commit();
	}

	public static void SetInforToLocaltionInt(String key, int val, String file, Context context) {
		SharedPreferences.Editor editor = context.getSharedPreferences(file, Context.MODE_PRIVATE).edit();
		editor.putInt(key, val);
		editor.commit();
	}
}
