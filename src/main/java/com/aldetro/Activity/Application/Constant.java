/*
 * Holds bundle key constants and a shared instance carrying the student name, plus device helpers:
 * the local IPv4 address, whether a service is running, and launching, closing and listing
 * installed apps. closeApp and close form a two-step pair that share closePkg and closeContext.
 * closeApp records the target and brings the main screen forward, and close, called afterwards,
 * kills that package's background processes.
 */
package com.aldetro.Activity.Application;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.aldetro.Activity.common.UIHelper;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 学生端常量与本机工具
 */
public class Constant {
	/** 当前打开的网页地址，""表示没有打开 */
	public static String ClassActivity = "";
	/** Bundle 键：进度 */
	public static final String G_Plan = "G_Plan";
	/** Bundle 键：文件路径 */
	public static final String G_FILEPATH = "G_FILEPATH";
	/** Bundle 键：上传图片返回信息 */
	public static final String G_UPIMG_MSG = "G_UPIMG_MSG";

	/**
	 * Created lazily by getInstant.
	 */
	private static Constant instant;
	/** 学生姓名 */
	public String stuName;

	private Context closeContext;
	private String closePkg;

	public static Constant getInstant() {
		if (instant == null) {
			instant = new Constant();
		}
		return instant;
	}

	/** 本机IPv4地址（优先无线网卡） */
	public static String getLocalHostIp() {
		String ip = null;
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress addr : Collections.list(ni.getInetAddresses())) {
					if (addr instanceof Inet4Address && !addr.isLoopbackAddress()) {
						if (ni.getName().startsWith("wlan")) {
							return addr.getHostAddress();
						}
						if (ip == null) {
							ip = addr.getHostAddress();
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ip == null ? "127.0.0.1" : ip;
	}

	/** 服务是否在运行 */
	public boolean isServiceWork(Context context, String serviceClassName) {
		// Compares the full class name exactly and looks at no more than 200 running services.
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo info : am.getRunningServices(200)) {
			if (info.service.getClassName().equals(serviceClassName)) {
				return true;
			}
		}
		return false;
	}

	/** 打开应用 */
	public void openApp(String pkg, Context context) {
		// Does nothing when the package has no launch intent. NEW_TASK is needed because the
		// context may not be an activity.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkg);
		if (intent != null) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	/** 关闭应用：先回到本应用，close() 再结束它 */
	public void closeApp(String pkg, Context context) {
		closePkg = pkg;
		// The application context is stored so the saved context outlives the caller.
		closeContext = context.getApplicationContext();
		UIHelper.bringActivityToTop(closeContext);
	}

	public void close() {
		// Needs closeApp to have run first, since it reads closePkg and closeContext.
		// killBackgroundProcesses only affects processes that are not in the foreground, which is
		// why closeApp first brings this app forward.
		ActivityManager am = (ActivityManager) closeContext.getSystemService(Context.ACTIVITY_SERVICE);
		am.killBackgroundProcesses(closePkg);
	}

	/** 已安装应用：0 全部，1 系统，2 其他 */
	public List<ApplicationInfo> queryFilterAppInfo(Context context, int filter) {
		PackageManager pm = context.getPackageManager();
		List<ApplicationInfo> result = new ArrayList<ApplicationInfo>();
		for (ApplicationInfo info : pm.getInstalledApplications(0)) {
			boolean system = (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
			// Any filter value other than 0, 1 or 2 gives an empty list.
			if (filter == 0 || (filter == 1 && system) || (filter == 2 && !system)) {
				result.add(info);
			}
		}
		return result;
	}
}
