/*
 * Reports whether the device has an active network that is connected; no active network gives
 * false. Querying ConnectivityManager this way needs the ACCESS_NETWORK_STATE permission.
 */
package com.melrolio.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 
 *@function :网络是否可用
 */
public class NetworkConnect {

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
