/*
 * Downloads a list of URLs into a save directory and reports each download's progress through one
 * shared notification layout. run creates the root and save directories, then submits one task per
 * URL to a fixed thread pool sized to the list. Each task builds a file name and calls download,
 * which is synchronized on this instance, so the transfers run one at a time even though each has
 * its own pool thread. download posts numbered messages (3 start, 0 progress, 1 complete, 4 size
 * mismatch, 2 HTTP error or timeout) to handler, which updates notificationViews and posts or
 * cancels a notification keyed by the URL's hashCode.
 */
package com.elberio.tool.download;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.RemoteViews;

import com.lidroid.xutils.HttpUtils;
import com.elberio.tool.activity.R;
import com.elberio.tool.utils.Constant;
import com.elberio.tool.utils.L;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@SuppressLint("DefaultLocale")
public class DownFileUtils implements Runnable {
	private NotificationManager notificationManager;
	private Notification notification;
	private RemoteViews notificationViews;
	private String taskname; // 通知栏标题
	List<String> urlList;
	/**
	 * Interval in seconds between progress messages; also the divisor that turns bytes since the
	 * last report into bytes per second.
	 */
	private int second = 1;
	private Context context;


	private HttpUtils http;
	private String savepath;

	// 线程处理下载
	public DownFileUtils(Context context,List<String> urlList,NotificationManager notificationManager, Notification notification,RemoteViews notificationViews, String taskname, String savepath) {
		this.context = context;
		this.urlList = urlList;
		this.notificationManager = notificationManager;
		this.notification = notification;
		this.notificationViews = notificationViews;
		this.taskname = taskname;
		this.savepath = savepath;
	}



	@Override
	public void run() {
		try {
			// An empty urlList makes newFixedThreadPool throw IllegalArgumentException, which the
			// outer catch only prints.
			synchronized (this) {

				// 创建根目录
				File dirFiles = new File(Constant.ALBUM_PATH);
				if (!dirFiles.exists()) {
					dirFiles.mkdir();

				}
				// 创建保存目录
				File dirFile = new File(savepath);
				if (!dirFile.exists()) {
					dirFile.mkdir();
				}
				// 设置线程池的最大线程数
				ExecutorService threadPool = Executors.newFixedThreadPool(urlList.size());
				// 循环多线程下载
				for (int i = 0; i < urlList.size(); i++) {
					final String rawUrl = urlList.get(i);
					final String url = rawUrl.replace("", "");
					// 获取文件类型
					final String type = getFileType(rawUrl);
					threadPool.execute(new Runnable() {
						// 多线程调用下载方法
						@Override
						public void run() {
							String filename;
							// The comparison is case-insensitive, so "APK" also keeps the URL's
							// last path segment as the name; other types become hashCode plus
							// extension, e.g. "-1234567.jpg" when the hash is negative.
							if("apk".equals(type.toLowerCase())){
								filename = rawUrl.substring(rawUrl.lastIndexOf("/") + 1);
							}else{
								filename = rawUrl.hashCode() + "." + type;
							}
							download(url, type, savepath, filename);
						}
					});
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@SuppressLint({ "HandlerLeak", "ShowToast" })
	Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:

				Bundle bundle = msg.getData();
				float size = bundle.getFloat("size");
				String name = bundle.getString("taskname");
				String percent = bundle.getString("percent");
				String speed =bundle.getString("speed");
				// Truncates the float percentage, e.g. 49.8 shows as 49.
				int progress =(int)size;
				String httpurl = bundle.getString("url");
				notificationViews.setTextViewText(R.id.taskname,name+"-"+httpurl.substring(httpurl.lastIndexOf("/")+1));
				notificationViews.setTextViewText(R.id.taskinfo,"\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd"+progress+"%"+"  ("+percent+")");
				notificationViews.setTextViewText(R.id.textView1, speed);
				notification.contentView = notificationViews;
				notificationManager.notify(httpurl.hashCode(), notification);

				break;
			case 1:
				Bundle bundle1 = msg.getData();
				String httpurl1 = bundle1.getString("url");
				notificationManager.cancel(httpurl1.hashCode());
				break;
			case 2:
			case 3:
			case 4:
				Bundle bundlec = msg.getData();
				String httpurl2 = bundlec.getString("url");
				String httptaskname = bundlec.getString("taskname");
				// Codes 2, 3 and 4 clear the speed and info text and reshow the title; only code 3
				// keeps the progress bar where it is.
				notificationViews.setTextViewText(R.id.textView1,"");
				notificationViews.setTextViewText(R.id.taskname,httptaskname+"-"+httpurl2.substring(httpurl2.lastIndexOf("/")+1));
				notificationViews.setTextViewText(R.id.taskinfo,"");
				// 开始下载时不重置进度条
				if (msg.what != 3) {
					notificationViews.setProgressBar(R.id.progressBar1, 100, 0,false);
				}
				notification.contentView = notificationViews;
				notificationManager.notify(httpurl2.hashCode(), notification);

				break;
			default:
				break;
			}

		}
	};

	// 下载文件
	public synchronized void download(String httpurl, String type, String path, String filename) {
		String urls = "";
		if (!"".equals(type)) {
			try {
				// Drops everything from "&filename" on, e.g. "a.php?id=1&filename=b.jpg" becomes
				// "a.php?id=1"; the stripped URL is also the notification key, so all messages for
				// one download must use it.
				int start = httpurl.indexOf("&filename");
				if (start > -1) {
					urls = httpurl.substring(0, start);
				} else {
					urls = httpurl;
				}
				L.d(""+urls);
				URL url = new URL(urls);
				HttpURLConnection http = (HttpURLConnection) url.openConnection();
				http.setConnectTimeout(5000);
				http.setReadTimeout(5000);
				http.setDoInput(true);
				http.setRequestMethod("GET");
				int responsecode = http.getResponseCode();
				if (responsecode == HttpURLConnection.HTTP_OK) {
					InputStream inputStream = http.getInputStream();
					SendMsg(3, urls, type, path, filename);
					int filelength = http.getContentLength();
					String downloadM = "", filelengthM = countFileSize(filelength);
					File file = new File(path + "/" + filename);
					OutputStream outputStream = new FileOutputStream(file);
					int downloadlength = 0, length;
					byte[] buffer = new byte[1024];
					Long firsttime = System.currentTimeMillis();
					// 上次计算速度时的下载进度
					int firstposition = 0;
					// getContentLength returns -1 when the server sends no length; then only end
					// of stream stops the loop.
					while (filelength < 0 || downloadlength < filelength) {
						length = inputStream.read(buffer);
						if (length != -1) {
							outputStream.write(buffer, 0, length);
						} else {
							break;
						}

						downloadlength += length;
						Long nowtime = System.currentTimeMillis();
						if (nowtime - firsttime > second * 1000) {
							// Example: 512000 of 1024000 bytes gives 50.0.
							float size = downloadlength * 100f / filelength;
							downloadM = countFileSize(downloadlength);
							int totalbyte = downloadlength - firstposition;
							// 计算每秒多少字节
							totalbyte = totalbyte / second;
							String speed = "0";
							// Example: 2500000 bytes in one second is at least 1 MiB, so speed
							// becomes 2500000 / 1048576, about 2.38; no unit is appended, and 1
							// GiB or more leaves "0".
							if (totalbyte < 1024) {
								speed = totalbyte + "";
							} else if (totalbyte >= 1024 && totalbyte < 1024 * 1024) {
								speed = totalbyte / 1024 + "";
							} else if (totalbyte >= 1024 * 1024 && totalbyte < 1024 * 1024 * 1024) {
								speed = Float.parseFloat(totalbyte + "") / (1024 * 1024) + "";
							}

							Message msg = handler.obtainMessage();
							msg.what = 0;
							Bundle bundle = new Bundle();
							bundle.putString("percent", downloadM + "/" + filelengthM);
							bundle.putString("taskname", taskname);
							bundle.putFloat("size", size);
							bundle.putString("url", urls);
							bundle.putString("speed", speed);
							msg.setData(bundle);
							handler.sendMessage(msg);

							// Resetting both markers makes the next speed cover only the bytes
							// since this report.
							firsttime = nowtime;
							firstposition = downloadlength;
						}
					}
					outputStream.flush();
					outputStream.close();
					// 服务器未给出长度时，读到流末尾即为完整
					if (filelength < 0) {
						filelength = downloadlength;
					}
					// 判断文件下载完全
					if (judgeFileSize(filelength, file)) {

						SendMsg(1, urls, type, path, filename);
					} else {
						SendMsg(4, urls, type, path, filename);
					}
				} else {
					SendMsg(2, urls, type, path, filename);
				}
			} catch (SocketTimeoutException e) {
				SendMsg(2, urls, type, path, filename);
			} catch (Exception e) {
				e.printStackTrace();
				Log.d("Exception", "DownFileUtils" + e);
			}
		}
	}

	// 判断文件是否下载完整，不完整则删除
	public boolean judgeFileSize(int filelength, File file) {
		try {
			FileInputStream fis = new FileInputStream(file);
			int fileSize = fis.available();
			if (fileSize == filelength) {
				return true;
			} else {
				fis.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (file.isFile()) {
			file.delete();
		}

		return false;
	}

	// 计算文件大小的显示值
	public String countFileSize(int filelength) {

		String filelengthM;
		if (filelength < 1024) {
			filelengthM = filelength + "";
		} else if (filelength >= 1024 && filelength <= 1024 * 1024) {
			filelengthM = filelength / 1024 + "";
		} else if (filelength > 1024 * 1024 && filelength <= 1024 * 1024 * 1024) {
			filelengthM = filelength / (1024f * 1024f) + "";
		} else {
			filelengthM = filelength / (1024f * 1024f * 1024f) + "";
		}
		return filelengthM;
	}

	/**
	 * Carries only the URL and task name; type, path and filename are not put in the bundle.
	 */
	public void SendMsg(int msgId, String httpurl, String type, String path, String filename) {
		Message msg = handler.obtainMessage(msgId);
		Bundle bundle = new Bundle();
		bundle.putString("url", httpurl);
		bundle.putString("taskname", taskname);
		msg.setData(bundle);
		handler.sendMessage(msg);
	}

	/**
	 * Takes the text after the last "." in the last path segment; with no dot there the whole
	 * segment comes back, e.g. ".../file" gives "file".
	 */
	public String getFileType(String url) {
		String filetype = url.substring(url.lastIndexOf("/") + 1);
		filetype = filetype.substring(filetype.lastIndexOf(".") + 1, filetype.length());
		return filetype;
	}
}
