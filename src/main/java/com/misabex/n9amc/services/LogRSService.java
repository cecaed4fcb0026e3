/*
 * Uploads locally stored log entries, passed in as a JSON array, to the loguser endpoint in the
 * background. It clears the local log store only after the server answers with status 200. Nothing
 * is shown to the user, and a failed upload leaves the entries stored.
 */
package com.misabex.n9amc.services;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.misabex.n9amc.model.LogStore;
import com.misabex.n9amc.restservice.LogClient;

import org.json.JSONArray;

public class LogRSService extends AsyncTask<String, String, String> {
	String date;
	String functionName;
	String activityName;
	String description;
	String logName;
	JSONArray jsonArray;
	String baseUrl;
	String userkey;
	Context _context;
	Activity activity;
	String response;
	LogClient client;
	ProgressDialog pd;

	public enum RequestMethod {
		GET,POST
	}

	public LogRSService() {
	}

	public LogRSService(Context context, String user_key, String base_Url,
			JSONArray jsonArray) {
		this._context=context;
		this.jsonArray = jsonArray;
		this.userkey = user_key;
		this.baseUrl = base_Url;
	}

	@Override
	protected String doInBackground(String... arg0) {

		String url=baseUrl + "loguser";
		client = new LogClient(url);
		client.AddHeader("Content-type", "application/x-www-form-urlencoded");
		client.AddHeader("AUTH_KEY", ""+userkey);
		// The array travels as its JSON text in one form parameter. A null array is sent as the
		// text "null".
		client.AddParam("logdetails",""+ jsonArray);
		try {
			client.Execute(RequestMethod.GET);
			response = client.getResponse();
		} catch (Exception e) {
			e.printStackTrace();
			response = "error";

		}
		return response;
	}

	@Override
	protected void onPostExecute(String result) {
		Log.d("Response =", result.toString());
		try {
			if (!result.equalsIgnoreCase("error")) {
				// Truncating only after a 200 keeps entries the server may not have taken, so they
				// are sent again by a later upload.
				if("200".equals(""+client.getResponseCode())){
					LogStore logstoreservice =new LogStore(_context);
					logstoreservice.trancate(_context);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();

		}

		super.onPostExecute(result);
	}
}
