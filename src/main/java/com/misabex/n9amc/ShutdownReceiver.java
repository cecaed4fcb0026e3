package com.misabex.n9amc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.BatteryManager;

import com.misabex.n9amc.model.GPSLocation;
import com.misabex.n9amc.model.GPSLocationStore;
import com.misabex.n9amc.model.JobTrackStatus;

/**
 * On each broadcast it records network and GPS state, then stores one location row tagged "Switch
 * off" when the battery update arrives.
 */
public class ShutdownReceiver extends BroadcastReceiver {
	
	private int level;
	private GPSLocationStore gpsLocationStore;
	private GPSTracker gps;
	private String network_status;
	private String gpsstatus;
	private String track_status;
	private JobTrackStatus jTStatus;
	@Override
	public void onReceive(final Context context, Intent intent) {
		try {

			// Registered on the application context so it can outlive this onReceive.
			// ACTION_BATTERY_CHANGED is sticky, so the current battery state is delivered right
			// after registration.
			context.getApplicationContext().registerReceiver(batteryInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

			//get location manager system service
			LocationManager mlocManager = (LocationManager) context.
					getSystemService(Context.LOCATION_SERVICE);
			
			gps = new GPSTracker(context);


			//gps manager db
			gpsLocationStore = new GPSLocationStore(context);

			// Wi-Fi is checked before mobile data, so "wifi" wins when both are connected.
			if (Connectivity.isConnectedWifi(context)) {
				network_status = "wifi";
			}else if (Connectivity.isConnectedMobile(context)) {
				network_status = "gprs";
			}else{
				network_status="no data pack";
			}


			gpsstatus="Device error";
			if(mlocManager.isProviderEnabled(LocationManager.GPS_PROVIDER)){
				gpsstatus = "on";
			}else{
				gpsstatus = "off";
			}

		} catch (Exception e) {
			e.printStackTrace();
			LogTrace.logTrace(context, ""+e.getCause(), "ShutdownReceive", "onReceive ",""+ e.getMessage());
		}
	}

	/**
	 * Stays 1 until the first battery update is stored, then becomes 2, so later updates store
	 * nothing. The receiver unregisters itself after that first update.
	 */
	private int status=1;
	
	/** Stores the last location with the battery level once, when the first battery update arrives. */
	private BroadcastReceiver batteryInfoReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if(status==1)
			{
				// The level defaults to 0 when the extra is missing.
				level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
				GPSLocation loc=new GPSLocation(gps.getLatitude(), gps.getLongitude(), 
	    				gps.getLocationTime(), ""+network_status, ""+level, ""+gpsstatus, "Switch off");
				gpsLocationStore.insertGPSLocation(loc);
				status=2;
				context.getApplicationContext().unregisterReceiver(this);
			}
		}
	};
}
