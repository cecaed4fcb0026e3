/*
 * Builds and sends one location report when constructed. It reads the position and time from
 * GPSTracker, labels the network as wifi, gprs or none, and checks whether the GPS provider is
 * enabled and whether JobTrackStatus reports tracking on. These values, with the battery level, go
 * into a GPSLocation. When latitude and longitude are both non-zero and InternetStatus reports a
 * link and internet, the report is passed to MapRSService as a one-element JSON array. Errors
 * while building or sending it are logged through LogTrace.
 */
package com.misabex.n9amc;

import android.content.Context;
import android.location.LocationManager;

import com.misabex.n9amc.model.GPSLocation;
import com.misabex.n9amc.model.JobTrackStatus;
import com.misabex.n9amc.services.MapRSService;

import org.json.JSONArray;
import org.json.JSONObject;

public class TrackCancle {
	private String network_status;
	private String gpsstatus;
	private JobTrackStatus jTStatus;
	private String  track_status;
	private InternetStatus internateStatus;
	/**
	 * level is used unchanged as the GPSLocation battery value and as battery_percent; mblno and
	 * userkey are only handed on to MapRSService.
	 */
	public TrackCancle(Context _context,String userkey,String mblno,String level){
		
		GPSTracker gps = new GPSTracker(_context);
		String base_Url = _context.getString(R.string.url_path);
		String live_url = _context.getString(R.string.live_url);
		// The service URL is the live_url resource followed directly by url_path, with nothing
		// inserted between them.
		String base_Url_format = live_url+base_Url;

		LocationManager mlocManager = (LocationManager) _context.getSystemService(Context.LOCATION_SERVICE);
	
		// Wifi is checked before mobile data, so a device connected to both reports wifi.
		if (Connectivity.isConnectedWifi(_context)){
			network_status = "wifi";
		} else if (Connectivity.isConnectedMobile(_context)){
			network_status = "gprs";
		}else {
			network_status = "no data pack";
		}

		gpsstatus = "Device error";
		boolean enabled = mlocManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

		if (enabled) {
			gpsstatus = "on";
		}else {
			gpsstatus = "off";
		}

		jTStatus = new JobTrackStatus(_context);
		if (jTStatus.isStatus()) {
			track_status = "on";
		} else {
			track_status = "off";
		}
		
		GPSLocation gpsLocation = new GPSLocation (gps.getLatitude(),
				gps.getLongitude(), gps.getLocationTime(), "" + network_status,level,""+gpsstatus,""+track_status);
	
		internateStatus = new InternetStatus();
		// send only with a known position and a working connection
		if(((gpsLocation.getLatitute() != 0.0) & (gpsLocation.getLongitute() != 0.0))
				&& internateStatus.isLinked(_context) && internateStatus
						.isInternetOn(_context)){
			
			// The report is a single object wrapped in an array, which is the form handed to
			// MapRSService.
			JSONObject jData = new JSONObject();
			JSONArray jsonArray = new JSONArray();
			
			try {

				jData.put("latitude", gpsLocation.getLatitute());
				jData.put("longitude", gpsLocation.getLongitute());
				// datetime and date both carry the same location time taken from GPSTracker.
				jData.put("datetime", gpsLocation.getLatlongtime());
				jData.put("status", gpsLocation.getStatusTrack());
				jData.put("date", gpsLocation.getLatlongtime());

				jData.put("network_status", network_status);
				jData.put("battery_percent", level);
				jData.put("gps_status", gpsstatus);
			
				jsonArray.put( jData);
				
				
				new MapRSService(_context, jsonArray, base_Url_format,mblno, userkey).execute();
				System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>"+jData);	
				
			} catch (Exception e) {
				// Only failures while filling the JSON or starting the service land here; they are
				// logged, and the constructor still returns normally.
				LogTrace.logTrace(_context, ""+e.getCause(), "TrackCancle", " TrackCancle", ""+e.getMessage());
				e.printStackTrace();
			}

		}
	}
}
