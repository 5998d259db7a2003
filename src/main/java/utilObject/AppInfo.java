/*
 * Plain holder for an installed app's label, package name and icon.
 */
package utilObject;

import android.graphics.drawable.Drawable;

/**
 * 本机应用
 */
public class AppInfo {
	public String AppName;
	public String packageName;
	public Drawable icon;
}
