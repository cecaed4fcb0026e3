// Stand-in for Google Play services' ConnectionResult (the device's Play services app and GCM are not on this host): only the constant the app reads.
package com.google.android.gms.common;

public class ConnectionResult {
	public static final int SUCCESS = 0;
}
