/*
 * Downloads the comment history of one task with a GET request and stores each new entry in the
 * local task-history table. doInBackground sends the task id and the mobile number given to the
 * constructor. onPostExecute parses the reply as a JSON array. For each object it builds a
 * TaskHistory and inserts it, unless searchTaskComment finds a row with the same task number, date
 * and comment. Parsing and database writes run on the UI thread after the dialog is dismissed.
 */
package com.misabex.n9amc.services;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.misabex.n9amc.model.TaskHistory;
import com.misabex.n9amc.model.TaskHistoryManipulation;
import com.misabex.n9amc.restservice.CommentHistoryClient;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommentHistoryRSService extends AsyncTask<String, String, String>{

	
	Context context1;
	Activity activity;
	ProgressDialog pd;
	/**
	 * These fields are overwritten for each parsed entry, so after the loop they hold the values
	 * of the last array element.
	 */
	String response,mobileno,comments,ttnumber,commentdate;
	String taskId;
	String mblno;
	String techname;
	JSONObject json_data;
	CommentHistoryClient client;
	
	public CommentHistoryRSService(){
		
	};
	
	public CommentHistoryRSService(Activity activity,String ttNumber,String mbl) {
		this.activity=activity;
		this.taskId = ttNumber;
		this.mblno=mbl;
	}

	@Override
	protected void onPreExecute() {
		
		pd = ProgressDialog.show(activity, "" , 
				"Please wait ........");		
		
		super.onPreExecute();
	}


	@Override
	protected String doInBackground(String... params) {
		
		String url = "http://203.0.113.19:8080/Rfos/ws/history/taskHistory";
		 client = new CommentHistoryClient(url);
		 
		client.AddParam("taskId", taskId);
		client.AddParam("mobileNo", mblno);
		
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
			if(!result.equalsIgnoreCase("error")){
				System.out.println("data respnse :::::::::::::::::;"+result);
				// A reply that is not a JSON array throws here and is caught below, so nothing is
				// stored.
				JSONArray arrJSON = new JSONArray(result);
								 
				for(int i=0; i< arrJSON.length();i++){
					// If an object lacks one of the five keys, getString throws and the loop
					// stops, but entries inserted before it remain stored.
					json_data = arrJSON.getJSONObject(i);
					ttnumber =json_data.getString("ttNumber");
					commentdate = json_data.getString("date");
					techname = json_data.getString("techname");
					mobileno = json_data.getString("mobno");
					comments = json_data.getString("comment");
					
					TaskHistory th = new TaskHistory(ttnumber,commentdate,techname,mobileno,comments);
					TaskHistoryManipulation thm = new TaskHistoryManipulation(activity);
					
					// Avoid duplicate task while sync
					if(thm.searchTaskComment(ttnumber, commentdate, comments)){
						System.out.println("Data already exist");
					}else{
						thm.addTaskHistory(th);
					}
				}
				// With an empty array these lines print the values left from an earlier run, or
				// null on the first one.
				System.out.println("ttnumber"+ttnumber);
				System.out.println("commentdate"+commentdate);
				System.out.println("techname"+techname);
				System.out.println("mobileno"+mobileno);
				System.out.println("comments"+comments);
				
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
