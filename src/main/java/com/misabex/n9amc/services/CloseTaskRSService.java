/*
 * Reports a task as closed through a GET request to a fixed dashboard address. The request carries
 * the mobile number, task id, a code from the caller, coordinates, a timestamp and a comment. The
 * flow matches the other services: a progress dialog, the request on the background thread, then a
 * toast. The mobile number is read from LoginValidate during the background step, replacing the
 * one given to the constructor, and the timestamp is taken at that moment rather than at
 * construction.
 */
package com.misabex.n9amc.services;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.misabex.n9amc.R;
import com.misabex.n9amc.model.LoginValidate;
import com.misabex.n9amc.restservice.CloseTaskClient;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CloseTaskRSService extends AsyncTask<String, String, String> {

	String delightCode;
	CloseTaskClient client;
	ProgressDialog pd;
	Context context1;
	String response, mobileNo;
	String taskId;
	String comment;
	String latitude;
	String statusDateTime;
	String longitude;
	Activity activity;
	String mblno;

	public CloseTaskRSService() {
		;
	}

	/**
	 * delgthCode is stored as delightCode and sent under the parameter name delightCode.
	 */
	public CloseTaskRSService(Activity activity, String ttNumber, String mbl, String cmnt, String lat, String lon,
			String delgthCode) {
		this.delightCode = delgthCode;
		this.activity = activity;
		this.taskId = ttNumber;
		this.mblno = mbl;
		this.comment = cmnt;
		this.latitude = lat;
		this.longitude = lon;
	}

	@Override
	protected void onPreExecute() {

		pd = ProgressDialog.show(activity, "", "Please wait ........");
		super.onPreExecute();
	}

	/**
	 * The suppression silences Android lint's warning that this SimpleDateFormat is built without
	 * an explicit locale.
	 */
	@SuppressLint("SimpleDateFormat")
	@Override
	protected String doInBackground(String... params) {

		String url = "http://203.0.113.19:8080/Rfos/ws/dashboardData/dashboard";
		client = new CloseTaskClient(url);
		LoginValidate getmbl = new LoginValidate(activity);
		getmbl.open();
		mblno = getmbl.getMobileno();
		getmbl.close();

		// The pattern uses the device's default time zone and a 24-hour clock, so five past two in
		// the afternoon gives a time part of 14:05:00. If formatting throws, statusDateTime stays
		// null and the request is still sent.
		try {
			Date date = new Date();
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			statusDateTime = df.format(date.getTime());
		} catch (Exception e) {
			;
		}

		System.out.println(mobileNo);
		System.out.println(taskId);
		System.out.println(delightCode);
		System.out.println(latitude);
		System.out.println(longitude);
		System.out.println(statusDateTime);
		System.out.println(comment);

		// The parameters are added in this order after the mobile number and timestamp are known,
		// since both are filled in only inside this method.
		client.AddParam("mobileNo", mblno);
		client.AddParam("taskId", taskId);
		client.AddParam("delightCode", delightCode);
		client.AddParam("latitude", latitude);
		client.AddParam("longitude", longitude);
		client.AddParam("statusDateTime", statusDateTime);
		client.AddParam("comment", comment);

		try {
			client.Execute(RequestMethod.GET);
			response = client.getResponse();
			System.out.println("Response " + response);
			return response;
		} catch (Exception e) {
			e.printStackTrace();
			return "error";
		}
	}

	@Override
	protected void onPostExecute(String result) {

		if (pd.isShowing()) {
			pd.dismiss();
		}

		Log.d("Response =", result.toString());
		try {
			// Success reuses the comment_success message, so a closed task shows the same toast as
			// an added comment.
			if (!result.equalsIgnoreCase("error")) {
				Toast.makeText(activity, activity.getResources().getString(R.string.comment_success), Toast.LENGTH_SHORT)
						.show();
			} else {
				Toast.makeText(activity, activity.getResources().getString(R.string.something_wrong), Toast.LENGTH_SHORT)
						.show();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		super.onPostExecute(result);
	}

	public enum RequestMethod {
		GET, POST
	};

}
