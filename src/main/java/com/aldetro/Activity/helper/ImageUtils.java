/*
 * Decodes image files into full-size bitmaps through BitmapFactory.
 */
package com.aldetro.Activity.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 图片工具
 */
public class ImageUtils {

	/**
	 * 读取图片文件；路径为空或文件不可读时返回 null
	 */
	public static Bitmap getBitmapByPath(String path) {
		if (path == null || "".equals(path)) {
			return null;
		}
		return BitmapFactory.decodeFile(path);
	}
}
