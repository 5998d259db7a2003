/*
 * Downloads the APK described by a Version into UpGradeUtils.dirName under "appname_apkversion"
 * and shows progress in a custom notification. onPreExecute posts the notification, and
 * doInBackground streams the file on a worker thread and publishes the running byte count.
 * onProgressUpdate turns that count into a percentage on the UI thread, and at 100 percent
 * setUpApp checks the file size against chcode and attaches an install intent. The byte counters
 * are static, so every instance shares them and they keep the last download's values until the
 * next run resets them.
 */
package com.elberio.tool.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.RemoteViews;

import com.elberio.tool.activity.R;
import com.elberio.tool.db.helper.DownloadManager;
import com.elberio.tool.model.Version;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Timer;

public class DownloadAsyncTask extends AsyncTask<Version, Integer, String> {

	private static final int ID_NOTIFICATION = 1;
	/**
	 * Published instead of a byte count on failure; a byte count is never negative, so the two
	 * cannot collide.
	 */
	private static final int NET_ERR = -2;

	public static int SUM = 0;
	public static int SUM_S = 0;

	public static boolean fals = true;
	public static boolean fals1 = false;

	@SuppressWarnings("deprecation")
	private Notification notification;
	private NotificationManager maneger;
	private Context context;
	private Timer timer;
	private Version version;

	/**
	 * Last percentage drawn; each new task instance starts it at 0.
	 */
	private int pre = 0;

	public DownloadAsyncTask(Context context) {
		this.context = context;
		timer = new Timer();
	}

	@Override
	protected void onPreExecute() {
		initNotification();
		super.onPreExecute();
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);

		// the error marker is passed through as is, not scaled to a percentage; no percentage while the length is unknown
		int proNow = values[0] == NET_ERR ? NET_ERR : SUM_S <= 0 ? 0
				: ((int) ((long) values[0] * 100 / SUM_S));
		// The long cast keeps SUM * 100 from overflowing int, since a 30,000,000-byte file at full
		// length gives 3,000,000,000. With SUM_S = 2,000,000 and SUM = 500,000 the result is 25.
		if (proNow == NET_ERR) {
			notification.contentView.setTextViewText(R.id.nt_textView1, "下载失败！");
		} else if (proNow == 100) {
			notification.contentView.setProgressBar(R.id.nt_progressBar, SUM_S, proNow, false);
			notification.contentView.setTextViewText(R.id.nt_textView1, "下载完成!");
			// setUpApp only changes the notification object; the notify call at the end of this
			// method publishes its intent or error text.
			setUpApp();
		} else {
			// An 8 KB chunk of a 2,000,000-byte file moves the percentage by less than 1, so most
			// updates repeat the last value and return here without a notify. While the length is
			// unknown, every update computes 0 and also returns.
			if (proNow <= pre)
				return;
			notification.contentView.setProgressBar(R.id.nt_progressBar, 100, proNow, false);
			pre = proNow;
		}
		maneger.notify(ID_NOTIFICATION, notification);
	}

	/**
	 * Compares the text that DownloadManager.toFileSize gives for the saved file with chcode by
	 * exact String equality. On a match the notification gets a PendingIntent that opens the file
	 * as an Android package; otherwise its text is set to an error.
	 */
	public void setUpApp() {
		// Set before the size check, whether or not the sizes match.
		fals = true;
		File f = new File(UpGradeUtils.dirName + version.appname + "_"
				+ version.apkversion);
		String size = DownloadManager.toFileSize(f);

		if (size.equals(version.chcode)) {
			Uri uri = Uri.fromFile(f);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(uri, "application/vnd.android.package-archive");
			PendingIntent contentIntent = PendingIntent.getActivity(
					context, 1, intent, PendingIntent.FLAG_ONE_SHOT);
			notification.contentIntent = contentIntent;
		} else {
			notification.contentView.setTextViewText(R.id.nt_textView1, "下载出错，请重新下载！！");
		}
	}

	@SuppressWarnings("deprecation")
	private void initNotification() {
		// Runs from onPreExecute on the UI thread, so maneger and notification exist before any
		// progress update uses them.
		maneger = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notification = new Notification();
		notification.icon = R.drawable.logo;
		notification.when = System.currentTimeMillis();
		notification.tickerText = "更新下载中...";
		notification.contentView = new RemoteViews(
				context.getApplicationInfo().packageName,
				R.layout.update_progressbar);
		notification.contentView.setProgressBar(R.id.nt_progressBar, SUM_S, 0, false);
		notification.contentView.setTextViewText(R.id.nt_textView1, "下载中...");
		maneger.notify(ID_NOTIFICATION, notification);
	}

	@Override
	protected String doInBackground(Version... params) {
		// Only the first Version passed to execute is used.
		version = params[0];
		SUM = 0;
		try {
			URL url = new URL(version.apkurl);
			URLConnection conn = url.openConnection();

			// getContentLength gives -1 when the server sends no length; the check after the loop
			// then sets SUM_S.
			SUM_S = conn.getContentLength();
			InputStream is = conn.getInputStream();
			byte[] buf = new byte[8 * 1024];

			// The target directory must already exist; otherwise FileOutputStream throws and the
			// catch publishes NET_ERR.
			OutputStream fos = new FileOutputStream(UpGradeUtils.dirName
					+ version.appname + "_" + version.apkversion);
			int ch = -1;
			while ((ch = is.read(buf)) > -1) {
				// Each chunk waits 100 ms, so with 8 KB reads the rate is at most about 80 KB per
				// second, and a 2 MB file takes at least about 25 seconds.
				Thread.sleep(100);
				fos.write(buf, 0, ch);
				SUM += ch;
				this.publishProgress(SUM);
			}
			fos.close();
			is.close();
			// the server sent no length: the whole file is here now
			if (SUM_S <= 0) {
				SUM_S = SUM;
				this.publishProgress(SUM);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, whether a bad URL, a connection error, a file error or an interrupted
			// sleep, ends with the failure text in the notification.
			this.publishProgress(NET_ERR);
		}

		// The result is unused; all reporting goes through progress updates.
		return null;
	}
}
