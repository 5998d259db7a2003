/*
 * Checks a server for a newer app build and offers to download or install it. The constructor
 * clears a saved APK and starts a background thread that fetches and parses the version JSON. The
 * thread posts the result to a Handler, which stores it in versions and opens either a dialog that
 * cannot be cancelled or one with a cancel button. Both dialogs reuse a saved APK when its byte
 * count, as a string, equals chcode; otherwise they start a DownloadAsyncTask.
 */
package com.elberio.tool.db.helper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.elberio.tool.activity.R;
import com.elberio.tool.model.Version;
import com.elberio.tool.utils.DownloadAsyncTask;
import com.elberio.tool.utils.UpGradeUtils;
import com.elberio.tool.utils.UtilHttp;

import java.io.File;
import java.io.FileInputStream;

public class DownloadManager{
	private static final int CHECK_SUCCESS = 1;		//检测成功的返回值
	private static final int CHECK_NETFAIL = 2;

	private DownloadAsyncTask dlAsy;
	private Version versions;
	private Context context;
	private static String version="&version=";
	
	/**
	 * Built with the no-argument constructor, so it runs messages on the looper of the thread that
	 * creates this object and throws if that thread has none.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			switch (message.what) {
			
			case CHECK_SUCCESS:
			
				versions = (Version) message.obj;
				Log.d("debug",versions.apkurl + versions.appname);	
				// An update is offered only when upDate is the literal "true" and apkurl is not
				// the text "null". A coercive value of "1" picks the dialog that cannot be
				// cancelled.
				if ("true".equals(versions.upDate) && !versions.apkurl.equals("null")) {  //判断是否有更新的新版本
					// 判断是否强制版本更新
					if ("1".equals(versions.coercive)) {
						forceDailog();
					} else {
						downloadDialog();
					}
				} else {
					Log.d("debug", "");
				}
				break;

			}
		}
	};
	
	
	/**
	 * Cleanup runs first and then the check starts. The constructor returns before any network
	 * result arrives, so versions is set later, by the handler.
	 */
	public DownloadManager(Context context) {
		this.context = context;
		removeoldapk();            //删除本地apk版本
		UpDatejudge();
		
	}

	//删除存放下载版本apk
	public void removeoldapk() {
		// Any exception while building the path or deleting the file is caught and dropped, so
		// construction goes on to the update check.
		try {
			File file = new File(UpGradeUtils.dirName+versions.appname+UpGradeUtils.VERSION_NUM);//删除存放下载版本apk

			if (file.exists() && file.isFile()) {
				file.delete();
			}
		} catch (Exception e) {
		}
	}
	
	
	//判断是否需要更新
	private void UpDatejudge() {
		new Thread(new Runnable() {
			@Override
			public void run() {

				// Runs off the calling thread because the HTTP query blocks. The URL is VER_URL,
				// then YID, then the "&version=" suffix, then the current VERSION_NUM.
				String jsonString =  UtilHttp.queryStringForGets(UpGradeUtils.VER_URL+UpGradeUtils.YID+version+UpGradeUtils.VERSION_NUM);
				Log.d("debug", "download"+jsonString);
				// This local shadows the static suffix field, which the line above has already
				// used.
				Version version = Version.jsonStringToVersion(jsonString);
				Message msg = handler.obtainMessage();
				msg.what = CHECK_SUCCESS;
				msg.obj = version;
				// CHECK_SUCCESS is sent whatever the parse returned; the handler alone decides
				// whether to show a dialog.
				handler.sendMessage(msg);
				
			}
		}).start();
	}

	
	//有强制更新情况下弹出的提示框
	private void forceDailog() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);   //弹出提示更新
		alertDialog.setIcon(R.drawable.logo);
		alertDialog.setTitle("");
		alertDialog.setMessage("");
		// Not cancelable and given only a positive button, so the user can leave this dialog only
		// by tapping it.
		alertDialog.setCancelable(false);
		alertDialog.setInverseBackgroundForced(false);

		alertDialog.setPositiveButton("更新", new AlertDialog.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						File apkfile;
						// The saved APK path is dirName + appname + "_" + apkversion. A
						// 1048576-byte file with chcode "1048576" is installed at once; any other
						// size is deleted and downloaded again.
						apkfile = new File(UpGradeUtils.dirName+versions.appname+"_"+versions.apkversion);
						if (apkfile.isFile() && apkfile.exists()) {
							String str = toFileSize(apkfile);
							if (!str.equals(versions.chcode)) {
								apkfile.delete();
								dlAsy = new DownloadAsyncTask(context);
								dlAsy.execute(versions);
							} else {
								// Hands the file to the system installer through an ACTION_VIEW
								// intent with the APK MIME type.
								Uri uri = Uri.fromFile(apkfile);  
								Intent intent = new Intent(
										Intent.ACTION_VIEW);
								intent.setDataAndType(uri,
										"application/vnd.android.package-archive");
								context.startActivity(intent);
							}
						} else {	
							Log.d("debug", "alasy");
							dlAsy = new DownloadAsyncTask(context);
							dlAsy.execute(versions);
						}
						dialog.dismiss();
					}
				})
				.create().show();

		
	}

	
	//没有强制更新情况下弹出的提示框
	private void downloadDialog() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);   //弹出提示更新
		alertDialog.setIcon(R.drawable.logo);
		alertDialog.setTitle("");
		alertDialog.setMessage("");
		alertDialog.setCancelable(false);
		
		alertDialog.setPositiveButton("\ufffd\ufffd\ufffd\ufffd",new AlertDialog.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					
						File apkfile;
						// Same saved-file check as the forced dialog: reuse the file when its size
						// string equals chcode, else delete it and download again.
						apkfile = new File(UpGradeUtils.dirName+versions.appname+"_"+versions.apkversion);
						if (apkfile.isFile() && apkfile.exists()) {
							String str = DownloadManager.toFileSize(apkfile);
							if (!str.equals(versions.chcode)) {
								apkfile.delete();
								dlAsy = new DownloadAsyncTask(context);
								dlAsy.execute(versions);
							} else {
								Uri uri = Uri.fromFile(apkfile);  
								Intent intent = new Intent(
										Intent.ACTION_VIEW);
								intent.setDataAndType(uri,
										"application/vnd.android.package-archive");
								context.startActivity(intent);
							}
						} else {	
							dlAsy = new DownloadAsyncTask(context);
							dlAsy.execute(versions);
						}
						dialog.dismiss();
					}
				})
				.setNegativeButton("取消",
						new AlertDialog.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,int which) {
								dialog.dismiss();
							}
						}).create().show();
		
	}
	
	
	//获取下载后的文件大小
	public static String toFileSize(File file) {
		int size = 0;
		try {
			FileInputStream fs=new FileInputStream(file);
			size=fs.available();
			fs.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return Integer.toString(size);
		
	}
}
