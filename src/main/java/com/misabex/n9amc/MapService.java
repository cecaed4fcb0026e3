/*
 * Each start does all of its work on the calling thread and then stops the service. It builds one
 * GPSLocation from GPSTracker, the network kind, the battery level, the GPS provider state and
 * JobTrackStatus, and stores it. When a connection is up, it hands every stored row to
 * MapRSService with the login's mobile number and key. Any exception is logged, and the service
 * still stops.
 */
package com.misabex.n9amc;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.os.IBinder;

import com.misabex.n9amc.model.GPSLocation;
import com.misabex.n9amc.model.GPSLocationStore;
import com.misabex.n9amc.model.JobTrackStatus;
import com.misabex.n9amc.model.LoginValidate;
import com.misabex.n9amc.services.MapRSService;

/**
 * Started every two minutes by an alarm: stores one location with the network, battery, GPS and
 * track status, and when online sends every stored location (MapRSService empties the store on
 * a 200).
 */
public class MapService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Context context = getApplicationContext();
		try {
			GPSTracker gps = new GPSTracker(context);
			String network_status = Connectivity.isConnectedWifi(context) ? "wifi"
					: Connectivity.isConnectedMobile(context) ? "gprs" : "no data pack";
			LocationManager mlocManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			String gpsstatus = mlocManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ? "on" : "off";
			// ACTION_BATTERY_CHANGED is sticky: registering no receiver returns the current state.
			Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
			// EXTRA_LEVEL is the raw level, out of the intent's scale, and 0 when no battery
			// intent comes back.
			int level = battery == null ? 0 : battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
			String track_status = new JobTrackStatus(context).isStatus() ? "on" : "off";

			GPSLocationStore gpsLocationStore = new GPSLocationStore(context);
			gpsLocationStore.insertGPSLocation(new GPSLocation(gps.getLatitude(), gps.getLongitude(),
					gps.getLocationTime(), network_status, "" + level, gpsstatus, track_status));

			InternetStatus internateStatus = new InternetStatus();
			if (internateStatus.isLinked(context) && internateStatus.isInternetOn(context)) {
				LoginValidate getmbl = new LoginValidate(context);
				getmbl.open();
				String base_Url_format = getString(R.string.live_url) + getString(R.string.url_path);
				// locationDetails is read after the insert, so the fix just stored goes out in the
				// same batch.
				new MapRSService(context, gpsLocationStore.locationDetails(), base_Url_format,
						getmbl.getMobileno(), getmbl.getUserKey()).execute();
			}
		} catch (Exception e) {
			LogTrace.logTrace(context, "" + e.getCause(), "MapService", "onStartCommand", "" + e.getMessage());
			e.printStackTrace();
		}
		// stopSelf with the start id stops the service only if no later start has arrived, and
		// START_NOT_STICKY keeps the system from recreating it if it is killed.
		stopSelf(startId);
		return START_NOT_STICKY;
	}
}
