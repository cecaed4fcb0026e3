/*
 * Sends a customer's new latitude and longitude to the updateClientLocation endpoint with the
 * user's key, behind a progress dialog, and reports the outcome with a toast. Use the six-argument
 * constructor. The empty one leaves activity null, and onPreExecute needs it to show the dialog.
 */
package com.misabex.n9amc.services;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.misabex.n9amc.R;
import com.misabex.n9amc.restservice.MapModifyClient;

public class MapModifyRSService extends AsyncTask<String, String, String> {

	String mblno;
	Activity activity;
	Context context;
	MapModifyClient client;
	String response;
	ProgressDialog pd ;
	String latitude;
	String longitude;
	String baseUrl;
	String userkey;
	
	public enum RequestMethod {
		GET,POST
	}
	public MapModifyRSService() {
	}
	@Override
	protected void onPreExecute() {
		pd = ProgressDialog.show(activity,"","Please wait ........");
		super.onPreExecute();
	}

	public MapModifyRSService(Activity activity,String user_key,String latitude,String longitude,String base_Url_format,String mbl_no) {
		this.activity = activity;
		this.latitude=latitude;
		this.longitude=longitude;
		this.userkey=user_key;
		this.baseUrl=base_Url_format;
		this.mblno=mbl_no;
	}

	@Override
	protected String doInBackground(String... params) {
		String url=baseUrl + "updateClientLocation";
		client = new MapModifyClient(url);
		client.AddHeader("AUTH_KEY",""+userkey);
		
			client.AddParam("latitude",latitude);
			client.AddParam("longitude",longitude);
			// The mobile number given to the constructor is sent as the customer id parameter.
			client.AddParam("custId",mblno);
	
		
		try {
			client.Execute(RequestMethod.GET);
			response = client.getResponse();
			System.out.println("Response " + response);

		} catch (Exception e) {
			e.printStackTrace();
			response="error";
		}
		return response;
	}

	@Override
	protected void onPostExecute(String result) {
		// The dialog is dismissed first, so it closes even if the result handling below throws.
		if(pd.isShowing())
		{
			pd.dismiss();
		}
		Log.d("Response =", result.toString());
		
		
		try {
			
			// Success needs both a non-error body and status 200. A thrown request and a reply
			// with any other code both give the same generic failure toast.
			if (!result.equalsIgnoreCase("error") && "200".equals(""+client.getResponseCode())) {
				Toast.makeText(activity,activity.getResources().getString(R.string.location_modify_success),Toast.LENGTH_SHORT).show(); 
		   }else
		   {
			 Toast.makeText(activity,activity.getResources().getString(R.string.something_wrong),Toast.LENGTH_SHORT).show(); 
		   }
				
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		super.onPostExecute(result);
	}

}
