/*
 * Checks through ConnectivityManager whether Wi-Fi is connected.
 */
package com.elberio.tool.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class WifiUtils {
	public Context context;

	public WifiUtils(Context context) {
		this.context = context;
	}

	/**
	 * Returns true only when the manager exists and the Wi-Fi network info reports CONNECTED;
	 * missing Wi-Fi info or a connecting or disconnected state gives false.
	 */
	public boolean isWifiVisible() {
		boolean state = false;
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			NetworkInfo.State wifi = info == null ? null : info.getState();
			if (wifi == NetworkInfo.State.CONNECTED) {
				state = true;
			}
		}
		return state;

	}

}
