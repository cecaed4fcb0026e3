package com.misabex.n9amc;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import java.text.SimpleDateFormat;

/**
 * The last known fix of the GPS provider, else of the network provider. Without a fix the
 * position is 0.0, 0.0 and the time is the device clock.
 */
public class GPSTracker {

	private Location location;

	public GPSTracker(Context context) {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (location == null) {
			location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		}
	}

	public double getLatitude() {
		return location == null ? 0.0 : location.getLatitude();
	}

	public double getLongitude() {
		return location == null ? 0.0 : location.getLongitude();
	}

	/** The fix time in epoch milliseconds. */
	public long getLocationTimeGps() {
		return location == null ? System.currentTimeMillis() : location.getTime();
	}

	/** The fix time as "dd-MM-yyyy HH:mm:ss". */
	@SuppressLint("SimpleDateFormat")
	public String getLocationTime() {
		return new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(getLocationTimeGps());
	}
}
