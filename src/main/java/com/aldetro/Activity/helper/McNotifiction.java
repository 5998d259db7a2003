/*
 * Posts a fixed new-message notification under id 1. Each call replaces the previous one, and it
 * shares that id with the download progress notification.
 */
package com.aldetro.Activity.helper;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.aldetro.Activity.R;

public class McNotifiction {
	private static final int NOTIFICATION_FLAG = 1;

	public static void create(Context context) {

		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		Notification notification = new Notification.Builder(context)
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle("接收消息").setContentText("您有新消息")
				.build();
		manager.notify(NOTIFICATION_FLAG, notification);
	}
}
