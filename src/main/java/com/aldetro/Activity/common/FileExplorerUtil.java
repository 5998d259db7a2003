/*
 * Turns java.io.File entries into FileAttdef records for file-list and image-picker screens, and
 * adds size, formatting, delete and camera-folder helpers. inflateListView and fileinfo fill the
 * same fields: size from getFileSize, an icon, mark 2 for directories, name, path and a locale
 * time string. getImgAllFiles walks a directory tree and collects image files with mark 1 and raw
 * modification millis. getFileSize has a side effect that these callers inherit: a path that does
 * not exist is created as an empty file. createPicPath builds a per-user folder from the stored
 * "Uid" preference.
 */
package com.aldetro.Activity.common;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.elberio.tool.utils.Util;
import com.aldetro.Activity.R;

import java.io.File;
import java.io.FileInputStream;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.List;

import utilObject.FileAttdef;

/**
 * 文件工具类
 * 
 */
public class FileExplorerUtil {

	// 为ListView添加一个文件图标，文件名称，文件大小和文件最后一次编辑时间
	@SuppressWarnings("boxing")
	public static List<FileAttdef> inflateListView(File[] files,
			List<FileAttdef> listItems) {

		// A null array or any other exception ends the loop. The exception is logged, and the list
		// comes back with the records added so far.
		try {
			for (int i = 0; i < files.length; i++) {
				FileAttdef fa = new FileAttdef();
				try {
					// A failed size read only skips F_SIZE; the rest of the record is still filled
					// and added.
					fa.F_SIZE = getFileSize(files[i].getAbsoluteFile());
				} catch (Exception e1) {

					e1.printStackTrace();
				}
				
				
				// 当前目录是文件夹的话
				if (files[i].isDirectory()) {
					// Only directories set F_Mark, to 2; getImgAllFiles marks images with 1
					// instead.
					fa.F_Mark = 2;
					fa.F_ICON = R.drawable.classroom_file_recv_dir;
				} else {
					// 设置文件图标
					fa.F_ICON = R.drawable.classroom_file_recv_file;
				}
				// 获得文件名字
				fa.F_NAME = files[i].getName();
				fa.F_PATH = files[i].toString();
				// 文件最后一次编辑时间
				long time = files[i].lastModified();
				// 跟系统相关的日历
				Calendar cal = Calendar.getInstance();
				cal.setTimeInMillis(time);

				fa.F_time = cal.getTime().toLocaleString();

				// Records go into the caller's list, and that same list object is returned.
				listItems.add(fa);
			}

		} catch (Exception e) {
			Log.d("Exception", "e" + e);
		}

		return listItems;

	}
	/**
	 * Single-file form of the loop body in inflateListView. Exceptions other than the size read
	 * are not caught here and reach the caller.
	 */
	public static FileAttdef fileinfo(File file) {
		FileAttdef fa = new FileAttdef();
		try {
			fa.F_SIZE = getFileSize(file.getAbsoluteFile());
		} catch (Exception e1) {

			e1.printStackTrace();
		}
		
		
		// 当前目录是文件夹的话
		if (file.isDirectory()) {
			fa.F_ICON = R.drawable.classroom_file_recv_dir;
			fa.F_Mark = 2;
		} else {
			// 设置文件图标
			fa.F_ICON = R.drawable.classroom_file_recv_file;
		}
		// 获得文件名字
		fa.F_NAME = file.getName();
		fa.F_PATH = file.toString();
		// 文件最后一次编辑时间
		long time = file.lastModified();
		// 跟系统相关的日历
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(time);

		fa.F_time = cal.getTime().toLocaleString();
		return fa;
	}
	
	public static String ICON = "icon", FILENAME = "fileName",
			FILESIZE = "fileSize";
	public static List<FileAttdef> imageList = null;

	/**
	 * The same list is passed down every recursion level, so results from all subdirectories
	 * accumulate in one list. The suffix test is case-sensitive: "a.png" is collected but "A.PNG"
	 * is skipped.
	 */
	public static List<FileAttdef> getImgAllFiles(File root,
			List<FileAttdef> imageList) {
		File[] files = root.listFiles();
		// listFiles gives null for a non-directory or an unreadable one; then the list is returned
		// unchanged.
		if (files != null)
			for (File f : files) {
				if (f.isFile()) {
					if (f.getAbsolutePath().endsWith(".jpg")
							|| f.getAbsolutePath().endsWith(".png")
							|| f.getAbsolutePath().endsWith(".jpeg")) {
						FileAttdef fa = new FileAttdef();
						try {
							fa.F_SIZE = getFileSize(f);
							fa.F_PATH = f.toString();
							fa.F_Mark = 1;
							fa.F_NAME = f.getName();
							fa.lastModified = f.lastModified();
							imageList.add(fa);
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				} else if (f.isDirectory()) {
					// Recurses with the same list, so the order of entries follows the directory
					// walk.
					getImgAllFiles(f, imageList);
				}
			}

		return imageList;
	}

	/**
	 * 读取文件大小，文件不存在时创建该文件
	 */
	public static long getFileSize(File f) throws Exception {
		// The size is the available() count of a freshly opened stream. For an existing directory
		// the FileInputStream constructor throws, so the callers above catch it and leave the size
		// unset.
		long size = 0;
		if (f.exists()) {
			FileInputStream fis = null;
			fis = new FileInputStream(f);
			size = fis.available();
			fis.close();
		} else {
			// A missing path is created as an empty file and reported as size 0.
			f.createNewFile();
			Log.e("\u947e\u5cf0\u5f47\u93c2\u56e6\u6b22\u6fb6\u0443\u76ac", "\u93c2\u56e6\u6b22\u6d93\u5d85\u74e8\u9366\ufffd!");
		}
		return size;
	}

	/**
	 * 读取文件夹大小
	 */
	public static long getDirSizes(File f) {
		// Adds up File.length over the whole tree. If listFiles returns null, the exception is
		// caught and that subtree adds whatever was summed before the failure.
		long size = 0;
		try {
			File flist[] = f.listFiles();
			for (int i = 0; i < flist.length; i++) {
				if (flist[i].isDirectory()) {
					size = size + getDirSizes(flist[i]);
				} else {
					size = size + flist[i].length();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return size;
	}

	/**
	 * Uses binary thresholds with two decimals. For example, 1536 is below 1048576, so it becomes
	 * 1536/1024 = "1.50K", and 3221225472 becomes "3.00G".
	 */
	public static String FormetFileSize(long fileS) {
		DecimalFormat df = new DecimalFormat("#.00");
		String fileSizeString;
		if (fileS < 1024) {
			fileSizeString = df.format((double) fileS) + "B";
		} else if (fileS < 1048576) {
			fileSizeString = df.format((double) fileS / 1024) + "K";
		} else if (fileS < 1073741824) {
			fileSizeString = df.format((double) fileS / 1048576) + "M";
		} else {
			fileSizeString = df.format((double) fileS / 1073741824) + "G";
		}
		return fileSizeString;
	}

	/**
	 * Deletes depth-first, because File.delete fails on a directory that still has entries. A path
	 * that does not exist matches neither branch and nothing happens.
	 */
	public static void delete(String path) {
		File file = new File(path);
		if (file.isFile()) {
			file.delete();
		} else if (file.isDirectory()) {
			File[] childFiles = file.listFiles();
			// An empty or unlistable directory gets a single delete attempt, and the method stops
			// there.
			if (childFiles == null || childFiles.length == 0) {
				file.delete();
				return;
			}
			for (int i = 0; i < childFiles.length; i++) {
				delete(childFiles[i].getPath());
			}
			file.delete();
		}
	}
	
	/**
	 * mkdirs also creates missing parent folders. The File is returned whether or not creation
	 * succeeded.
	 */
	public static File createPicPath(Context context) {
		String path = Environment.getExternalStorageDirectory().getPath()
				+ "/CfClass/"
				+ Util.getstrPrefarence(context, "Uid", "") + "/Camera";
		File file = new File(path);
		if (!file.exists()) {
			file.mkdirs();
		}
		return file;
	}
	/**
	 * Only regular files are removed; a directory path is ignored.
	 */
	public static void deletePic(String path) {
		File file = new File(path);
		if (file.isFile()) {
			file.delete();
		}
	}
}
