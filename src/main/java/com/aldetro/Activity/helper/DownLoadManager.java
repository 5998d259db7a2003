/*
 * Checks a server for a newer app build, then either installs an APK already on disk or starts a
 * DownloadAsyncTask to fetch it. The constructor deletes the APK named after the current version
 * and then posts the version query at once. The caller's listener must parse the reply and call
 * setVersions; until then isHaveNew returns false and UpDate does nothing. Downloaded APKs sit in
 * dirName as appname_versions. One is installed only when its byte count equals chcode and its
 * signatures match the installed app; otherwise it is deleted and downloaded again.
 */
package com.aldetro.Activity.helper;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;

import com.elberio.tool.utils.L;
import com.aldetro.util.Version;
import com.aldetro.util.VolleyUtil;

import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;

// 下载管理类
public class DownLoadManager {
	private Context context;
	private Version versions;
	public DownloadAsyncTask dlAsy;
	public final static String YID = "1004";
	private static String version = "&version=";
	public static String VERSION_NUM = "v2.0.6";
	public static String VERSION_NAEME = "CfClassStu";
	/**
	 * Static, so the external-storage path is resolved once, when the class loads.
	 */
	public static String dirName = Environment
			.getExternalStorageDirectory() + "/CfClass/";

	public Version getVersions() {
		return versions;
	}

	public void setVersions(Version versions) {
		this.versions = versions;
	}

	private VolleyUtil.RequestListener listener;

	public DownLoadManager(Context context, VolleyUtil.RequestListener listener) {
		this.context = context;
		this.listener = listener;
		// The stale-APK cleanup runs before the request, so a reply cannot race a file that is
		// about to be deleted.
		removeOldApk();
		UpDatejudge();
	}

	private void removeOldApk() {
		try {
			File file = new File(dirName + VERSION_NAEME + "_" + VERSION_NUM);
			if (file.exists() && file.isFile()) {
				file.delete();
			}
		} catch (Exception e) {

		}
	}

	private void UpDatejudge() {
		String url = "http://www.classroom.example/index2.php?m=Android&c=Admin&a=upVersion&id="
				+ YID + version + VERSION_NUM;
		L.d("===" + url);
		VolleyUtil.postUrl(context, url, null, listener,false);
	}

	/**
	 * Returns the installed versionName when no reply has been stored or appname is empty;
	 * otherwise it returns the server's version string.
	 */
	public String getOnlineVersino() {
		try {
			if (versions == null || "".equals(versions.appname)) {
				return getVersionName(context);
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
		return this.versions.versions;
	}

	// 判斷是否有新版本
	public boolean isHaveNew() {
		// Any non-empty upDate other than "false" counts as a new version, for example "true" or
		// "1".
		if (versions != null && !versions.upDate.equals("false")
				&& (!"".equals(versions.upDate))) {

			return true;
		}
		return false;
	}

	// 获取到版本号
	public static String getVersionName(Context context) throws Exception {
		// 获取packagemanager的实例
		PackageManager packageManager = context.getPackageManager();
		// getPackageName()是当前应用的包名
		PackageInfo packInfo;

		packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);

		String version = packInfo.versionName;
		return version;
	}

	// 判断是否下载完，没有下载下载
	public void UpDate() {
		if (versions != null) {
			File file = new File(dirName + versions.appname + "_"
					+ versions.versions);
			if (file.isFile() && file.exists()) {
				// chcode is compared with the decimal byte count. A 5242880-byte file yields
				// "5242880", so any other chcode triggers a fresh download.
				if (!toFileSize(file).equals(versions.chcode)
						|| !hasAppSignature(context, file)) {
					file.delete();
					dlAsy = new DownloadAsyncTask(context);
					dlAsy.execute(versions);
				} else {
					Uri uri = Uri.fromFile(file);
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(uri,
							"application/vnd.android.package-archive");
					// NEW_TASK is needed because the context may be an Application, as it is on
					// the InstallPopWindow application path.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}

			} else {
				dlAsy = new DownloadAsyncTask(context);
				dlAsy.execute(versions);
			}
		}
	}

	/**
	 * Passes only if the archive declares this app's package and its signature array equals the
	 * installed one. Missing data or any exception returns false, which makes UpDate download
	 * again.
	 */
	private static boolean hasAppSignature(Context context, File file) {
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(file.getPath(),
					PackageManager.GET_SIGNATURES);
			PackageInfo installed = pm.getPackageInfo(
					context.getPackageName(), PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null
					|| archive.signatures.length == 0
					|| installed.signatures == null) {
				return false;
			}
			return context.getPackageName().equals(archive.packageName)
					&& Arrays.equals(archive.signatures, installed.signatures);
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * The size is the stream's available() count, returned as a decimal string. Any error returns
	 * "0".
	 */
	public static String toFileSize(File file) {
		int sum = 0;
		try {
			FileInputStream fs = new FileInputStream(file);

			sum = fs.available();
			fs.close();

		} catch (Exception e) {

			e.printStackTrace();
		}
		return Integer.toString(sum);
	}

}
