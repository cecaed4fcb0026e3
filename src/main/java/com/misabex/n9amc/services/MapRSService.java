/*
 * Posts a batch of recorded technician locations, given as a JSON array, to the createTechLocation
 * endpoint. When the server answers 200, it clears the local GPS location store. It shows no UI
 * and needs only a context, used for the store.
 */
package com.misabex.n9amc.services;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.misabex.n9amc.model.GPSLocationStore;
import com.misabex.n9amc.restservice.MapClient;

import org.json.JSONArray;

public class MapRSService extends AsyncTask<String, String, String> {

	String locationTime;
	String latitude;
	String longitude;
	Context context;
	JSONArray jsonArray;
	MapClient client;
	String response;
	String baseUrl;
	String userkey;
	String mblno;
	
	public enum RequestMethod {
		GET,POST
	}
	public MapRSService(Context _context, JSONArray jsonArray,String base_Url,String mbl_no,String user_key) {
		this.context = _context;
		this.jsonArray = jsonArray;
		this.baseUrl=base_Url;
		this.mblno=mbl_no;
		this.userkey=user_key;
	}

	@Override
	protected String doInBackground(String... params) {
		String url=baseUrl + "createTechLocation";
		client = new MapClient(url);
		client.AddHeader("AUTH_KEY",""+userkey);
		client.AddHeader("Content-type", "application/x-www-form-urlencoded ");
		// The form parameter's name is the mobile number itself and its value the whole array, so
		// one request carries the full batch under that number.
		client.AddParam(""+mblno, jsonArray);
		try {
			client.Execute(RequestMethod.POST);
			response = client.getResponse();
			System.out.println("Response " + response);
			System.out.println("Response code" + client.getResponseCode());
			System.out.println("Response msg" + client.getErrorMessage());

		} catch (Exception e) {
			e.printStackTrace();
			response="error";
		}
		return response;
	}

	@Override
	protected void onPostExecute(String result) {
		try {

			// Only the status code decides. Clearing after a confirmed 200 keeps unsent points
			// stored for the next batch, and the "error" sentinel is not consulted here.
			if("200".equals(""+client.getResponseCode())){
				GPSLocationStore gpsLocationStore= new GPSLocationStore(context);
				gpsLocationStore.trancate(context);
			}
			Log.d("Response 5555555555 =", result.toString());

		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onPostExecute(result);
	}
}
