/*
 * Posts the given JSON array of sync data to the server's taskSynchronize endpoint in the
 * background and then calls the truncate methods of TaskManipulation and TaskHistoryManipulation.
 * Those methods run only when the reply code is 200 and the body is not "error". doInBackground
 * stores the client in a field, and onPostExecute later reads its response code, so the two depend
 * on AsyncTask running them in that order. No progress dialog is shown.
 */
package com.misabex.n9amc.services;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.misabex.n9amc.model.TaskHistoryManipulation;
import com.misabex.n9amc.model.TaskManipulation;
import com.misabex.n9amc.restservice.TaskSyncLogOutClient;

import org.json.JSONArray;
import org.json.JSONObject;

public class TaskSyncLogOutRSService extends AsyncTask<String, String, String>{
	TaskManipulation task_manipulation;
	Activity activity;
	String response,userkey,baseUrl;
	/**
	 * Set in doInBackground and read again in onPostExecute for the response code.
	 */
	TaskSyncLogOutClient client;
	JSONObject json_data_history;
	JSONArray syncHistory,json_data_history_array;
	ProgressDialog pd;
	JSONObject json_data_task;
	TaskHistoryManipulation thm;
	public TaskSyncLogOutRSService(){
		
	}
	public TaskSyncLogOutRSService(Activity activity,JSONArray json_Array,String user_key,String base_Url_format) {
		super();
		this.activity = activity;
		this.userkey = user_key;
		this.baseUrl = base_Url_format;
		this.syncHistory = json_Array;
	}
	@Override
	protected String doInBackground(String... params) {
		String url = baseUrl + "taskSynchronize";
		client = new TaskSyncLogOutClient(url);
		client.AddHeader("Content-type", "application/x-www-form-urlencoded ");
		client.AddHeader("LAST_MODIFIED", "");
		client.AddHeader("AUTH_KEY", userkey);
		// Concatenating with "" turns the array into its JSON text, and a null array is sent as
		// the text "null".
		client.AddParam("mobileData", syncHistory + "");
		String response;
		try {
			client.Execute(RequestMethod.POST);
			this.response = client.getResponse();
			response = this.response;
		} catch (Exception e) {
			e.printStackTrace();
			// "error" is the value onPostExecute checks with equalsIgnoreCase, so a failed request
			// and a body reading "error" are treated the same.
			response ="error";
		}
		return response;
	}
	@Override
	protected void onPostExecute(String result) {
		Log.d("Response =", result.toString());
		System.out.println("return output of json result =" + result);
		try {
			
			// Comparing as text works whether getResponseCode returns a number or a string.
			if(("200").equals(""+client.getResponseCode())) {
				if(!result.equalsIgnoreCase("error")){
					task_manipulation = new TaskManipulation(activity);
					task_manipulation.trancateTask();
					thm = new TaskHistoryManipulation(activity);
					thm.trancateTaskHistory();
				}else{
					System.out.println("Something is wrong, please try again\n");
					System.out.println("Response is 200====\n" + response);
				}
			} else {
				System.out.println("Something is wrong, please try again\n");
				System.out.println("Response is not 200===\n" + response);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public enum RequestMethod {
		GET, POST
	}
}
