/*
 * Each time it is started, this service asks the update server for version data on a background
 * thread. It parses the reply into a Version and hands it to a Handler that runs on the thread
 * that created the service. Binding is not supported.
 */
package com.elberio.tool.service;

import android.app.AlertDialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.elberio.tool.model.Version;
import com.elberio.tool.utils.UpGradeUtils;
import com.elberio.tool.utils.UtilHttp;

public class UpLoadService extends Service {
	private static String version = "&version=";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Runs on every start command, so each startService call launches a new request thread.
		this.UpDatejudge();
		return super.onStartCommand(intent, flags, startId);
	}

	private void UpDatejudge() {
		new Thread(new Runnable() {
			public void run() {
				// The query URL is VER_URL, then YID, then "&version=", then VERSION_NUM, all read
				// from UpGradeUtils when the thread runs.
				String json = UtilHttp.queryStringForGets(UpGradeUtils.VER_URL
						+ UpGradeUtils.YID + version + UpGradeUtils.VERSION_NUM);
				Version v = Version.jsonStringToVersion(json);
				// obtainMessage returns a pooled Message already targeted at this handler.
				Message msg = handler.obtainMessage();
				msg.what = 1;
				msg.obj = v;
				handler.sendMessage(msg);
			};
		}).start();

	}

	@SuppressWarnings("static-access")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				break;
			}
		}
	};

	@SuppressWarnings("unused")
	private static void dailog(Context context) {
		Log.d("debug", "dailog oncreate");
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("信息提示：");
		builder.setMessage("检测到新版本！！");
		AlertDialog dialog = builder.create();
		dialog.show();
	}

}
