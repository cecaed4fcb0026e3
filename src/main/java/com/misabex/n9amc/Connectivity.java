/*
 * Both checks read the active network through InternetStatus and return true only when it is
 * connected and of the given type, so an active wifi link makes isConnectedMobile false.
 */
package com.misabex.n9amc;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Tells which kind of network the device is connected through. */
public class Connectivity {

	public static boolean isConnectedWifi(Context context) {
		return isConnected(context, ConnectivityManager.TYPE_WIFI);
	}

	public static boolean isConnectedMobile(Context context) {
		return isConnected(context, ConnectivityManager.TYPE_MOBILE);
	}

	private static boolean isConnected(Context context, int type) {
		NetworkInfo info = InternetStatus.activeNetwork(context);
		return info != null && info.isConnected() && info.getType() == type;
	}
}
