/*
 * Downloads the APK described by a Version into DownLoadManager.dirName, shows progress in a
 * custom-layout notification, and checks the file before offering it for install. doInBackground
 * streams 8 KB chunks and publishes the running byte total. onProgressUpdate turns that total into
 * a percentage of the Content-Length kept in SUM_S, and reaching 100 calls setUpApp. SUM and SUM_S
 * are static, so every task in the process shares them. Publishing NET_ERR (-2) marks a failure
 * and shows an error text instead of progress.
 */
package com.aldetro.Activity.helper;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.RemoteViews;

import com.elberio.tool.utils.L;
import com.aldetro.Activity.R;
import com.aldetro.util.Version;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Arrays;
import java.util.Timer;

// 下载更新程序的异步任务处理
public class DownloadAsyncTask extends AsyncTask<Version, Integer, String> {

	private int pre = 0;
	private int pro;
	/**
	 * Holds the Content-Length, which is -1 when the server sends none; onPostExecute then
	 * replaces it with the final byte count.
	 */
	public static int SUM_S = 0;
	public static int SUM = 0;
	public static boolean fals = true;
	public static boolean fals1 = false;
	private Context context;
	private Version version;
	private NotificationManager maneger;
	private Notification notification;
	private final static int ID_NOTIFICATION = 1;
	private static final int NET_ERR = -2;
	private Timer timer;

	// 构造方法
	public DownloadAsyncTask(Context context) {
		super();
		this.context = context;
		timer = new Timer();
	}

	@Override
	protected void onPreExecute() {
		// onPreExecute runs on the UI thread before doInBackground, so the notification exists
		// before the first progress update arrives.
		initNotification();
		super.onPreExecute();
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
		if (values[0] == NET_ERR) {
			pro = NET_ERR;
		} else {
			// The long multiply keeps large downloads from overflowing: 30000000 * 100 exceeds the
			// int maximum of 2147483647. For example, 4096 of 8192 bytes gives 50. When SUM_S is
			// -1 the result is negative, and the pro <= pre check below drops it.
			pro = (int) (values[0] * 100L / SUM_S);
		}
		L.d("====进度==：" + pro);
		L.d("进度==：" + pro);
		if (pro == NET_ERR) {
			notification.contentView.setTextViewText(R.id.nt_textView1, "下载失败！");
		} else if (pro == 100) {
			// 下载完成
			notification.contentView.setProgressBar(R.id.nt_progressBar,
					SUM_S, pro, false);
			notification.contentView.setTextViewText(R.id.nt_textView1, "下载完成!");
			notification.contentView.setProgressBar(R.id.nt_progressBar, 100,
					100, false);
			this.setUpApp();
		} else {
			L.d("更新进度==：" + pro);
			// Repeats of the same percentage are skipped, so the notification is re-posted at most
			// once per percent rather than once per 8 KB chunk.
			if (pro <= pre) {
				return;
			}

			// 正在下载
			notification.contentView.setProgressBar(R.id.nt_progressBar, 100,
					pro, false);
			pre = pro;
		}
		maneger.notify(ID_NOTIFICATION, notification);
	}

	@Override
	protected void onPostExecute(String result) {
		// 服务器没给长度时，下载完才知道总长
		if (SUM_S < 0 && SUM > 0 && pro != NET_ERR) {
			SUM_S = SUM;
			onProgressUpdate(SUM);
		}
	}

	// 下载完成后，安装程序
	public void setUpApp() {
		fals = true;
		// Builds the same appname_versions path that doInBackground writes to.
		File file = new File(DownLoadManager.dirName + version.appname + "_"
				+ version.versions);
		String sum = DownLoadManager.toFileSize(file);
		// The install intent is attached only when the byte count equals chcode and the signatures
		// match.
		if (sum.equals(version.chcode) && hasAppSignature(file)) {
			Uri uri = Uri.fromFile(file);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(uri,
					"application/vnd.android.package-archive");
			notification.contentIntent = PendingIntent.getActivity(context,
					1, intent, PendingIntent.FLAG_ONE_SHOT);
		} else {
			// 下载出错，重新下载
			notification.contentView.setTextViewText(R.id.nt_textView1,
					"下载出错，请重新下载！！");
		}
		// Clears this app's notifications and resets the progress counters, so a later run starts
		// from 0.
		maneger.cancelAll();
		pro = 0;
		pre = 0;
		fals = false;
	}

	/**
	 * Same check as DownLoadManager.hasAppSignature: the package name must match and the signature
	 * arrays must be equal, and any failure returns false.
	 */
	private boolean hasAppSignature(File file) {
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

	private void initNotification() {
		maneger = (NotificationManager) this.context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notification = new Notification();
		notification.icon = R.drawable.logo;
		notification.when = System.currentTimeMillis();
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.tickerText = "更新下载中...";
		notification.contentView = new RemoteViews(this.context
				.getApplicationInfo().packageName,
				R.layout.update_progressbar);
		// The bar's maximum comes from SUM_S before doInBackground sets it, so it is 0 or a value
		// left over from an earlier run.
		notification.contentView.setProgressBar(R.id.nt_progressBar, SUM_S, 0,
				false);
		notification.contentView.setTextViewText(R.id.nt_textView1, "下载中...");
		maneger.notify(ID_NOTIFICATION, notification);

	}

	@Override
	protected String doInBackground(Version... params) {
		version = params[0];
		// SUM restarts for each run; SUM_S is overwritten by the next connection.
		SUM = 0;
		try {

			URL url = new URL(version.apkurl);

			URLConnection conn = url.openConnection();

			SUM_S = conn.getContentLength();
			InputStream is = conn.getInputStream();
			byte buf[] = new byte[1024 * 8];
			int len = 0;
			// Creates the download directory and any missing parents before the file is opened.
			new File(DownLoadManager.dirName).mkdirs();
			OutputStream os = new FileOutputStream(DownLoadManager.dirName
					+ version.appname + "_" + version.versions);
			while ((len = is.read(buf)) > -1) {
				// The 100 ms pause per chunk paces the download. A 1 MB file is 128 chunks, so it
				// takes at least 12.8 seconds.
				Thread.sleep(100);

				os.write(buf, 0, len);
				SUM += len;
				publishProgress(SUM);
			}
			os.close();
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, whether in connecting, reading or writing, is reported through a single
			// NET_ERR update.
			publishProgress(NET_ERR);

		}
		return null;

	}

}
