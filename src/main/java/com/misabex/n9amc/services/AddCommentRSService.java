/*
 * Sends a comment on a task as a GET request to a fixed web-service address, carrying the task id,
 * mobile number, comment text and coordinates. onPreExecute shows a progress dialog.
 * doInBackground reads the mobile number from LoginValidate and runs the request. onPostExecute
 * dismisses the dialog and shows a success or failure toast. Any exception thrown by the request
 * becomes the string "error", which is how the background step tells the result step that the call
 * failed.
 */
package com.misabex.n9amc.services;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.misabex.n9amc.R;
import com.misabex.n9amc.model.LoginValidate;
import com.misabex.n9amc.restservice.AddCommentClient;

public class AddCommentRSService extends AsyncTask<String, String, String> {


	AddCommentClient client;
	ProgressDialog pd;
	Context context1;
	String response, mobileNo;
	String taskId;
	String mblno;
	String comment;
	String latitude;
	String longitude;
	Activity activity;
	public AddCommentRSService() {
		;}

	/**
	 * The mbl argument is replaced in doInBackground by the number read from LoginValidate, so it
	 * is not the value sent.
	 */
	public AddCommentRSService(Activity activity, String ttNumber, String mbl,  String cmnt,String lat,String lon) {
		this.activity=activity;
		this.taskId = ttNumber;
		this.mblno=mbl;
		this.comment = cmnt;
		this.latitude = lat;
		this.longitude=lon;
	}

	@Override
	protected void onPreExecute() {

		// pd must be assigned here, because onPostExecute calls pd.isShowing() without a null
		// check.
		pd = ProgressDialog.show(activity, "" , 
				"Please wait ........");		
		
		super.onPreExecute();
	}



	@Override
	protected String doInBackground(String... params) {

		String url = "http://203.0.113.19:8080/Rfos/ws/addComment/addComment";
		 client = new AddCommentClient(url);
		 LoginValidate getmbl=new LoginValidate(activity);
		 // The store is opened before getMobileno and closed right after, so it stays open only
		 // for this one read.
		 getmbl.open();
		 mblno=getmbl.getMobileno();
		 getmbl.close();
		 
		client.AddParam("taskId", taskId);
		client.AddParam("mobileNo", mblno);
		client.AddParam("comment",comment);
		client.AddParam("latitude",latitude);
		client.AddParam("longitude",longitude);
		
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
		
		if(pd.isShowing()){
			pd.dismiss();
		}
		
		Log.d("Response =", result.toString());
		try{
			// Only the exact word error, in any letter case, counts as failure; any other reply
			// shows the success toast, and the HTTP status is not checked.
			if(!result.equalsIgnoreCase("error")){
				Toast.makeText(activity, activity.getResources().getString(R.string.comment_success), Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(activity, activity.getResources().getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
		
		super.onPostExecute(result);
	}

	

	public enum RequestMethod {
		GET,
		POST
	};

}
