package com.misabex.n9amc;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.misabex.n9amc.gcmnotification.PushNotificationConstant;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;

/**
 * Connection checks: isLinked (a network is connected or connecting), isInternetOn (the active
 * network is connected) and isPing (the company server answers on its port).
 */
public class InternetStatus {

	public boolean isLinked(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnectedOrConnecting();
	}

	public boolean isInternetOn(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected();
	}

	/** Opens a TCP connection to the host and port of APP_SERVER_URL; blocks, so not on the UI thread. */
	public boolean isPing() {
		try {
			URL url = new URL(PushNotificationConstant.APP_SERVER_URL);
			Socket socket = new Socket();
			try {
				socket.connect(new InetSocketAddress(url.getHost(),
						url.getPort() == -1 ? url.getDefaultPort() : url.getPort()), 3000);
				return true;
			} finally {
				socket.close();
			}
		} catch (Exception e) {
			return false;
		}
	}

	static NetworkInfo activeNetwork(Context context) {
		return ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
	}
}
