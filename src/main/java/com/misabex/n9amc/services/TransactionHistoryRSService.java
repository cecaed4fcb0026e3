/*
 * Fetches a product's transaction history from the producthistory endpoint for a given task number
 * and product id, and then opens TransationHistoryActivity. The new activity receives the raw
 * reply unparsed as the "listValue" extra. A progress dialog covers the background POST and is
 * dismissed in onPostExecute. An "error" result from a failed request only closes the dialog.
 */
package com.misabex.n9amc.services;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.misabex.n9amc.TransationHistoryActivity;
import com.misabex.n9amc.model.TransactionHistoryModel;
import com.misabex.n9amc.restservice.TransactionHistoryClient;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TransactionHistoryRSService extends AsyncTask<String, String, String>{
	Activity activity;
	Context _context;
	String response,userkey,baseUrl, KbKeywords,productId,ttNumber;
	ArrayList<TransactionHistoryModel> listData;
	TransactionHistoryClient client;
	JSONObject json_data;
	JSONArray json_data_array;
	ProgressDialog pd;
	public TransactionHistoryRSService(){
		
	}
	/**
	 * Watch the argument order here: the task number comes before the product id.
	 */
	public TransactionHistoryRSService(Activity activity,String tt_Number, String product_Id, String user_key,String base_Url_format) {
		super();
		this.activity = activity;
		this._context=activity;
		this.userkey = user_key;
		this.baseUrl = base_Url_format;
		this.productId=product_Id;
		this.ttNumber=tt_Number;
	}
	@Override
	protected void onPreExecute() {
		pd = ProgressDialog.show(activity, "", "Please wait ........");
		super.onPreExecute();
	}
	@Override
	protected String doInBackground(String... params) {
		
		String url = baseUrl + "producthistory";
		client = new TransactionHistoryClient(url);
		client.AddHeader("AUTH_KEY", userkey);
		// Concatenating with "" sends a null id as the text "null".
		client.AddParam("task_id", ttNumber + "");
		client.AddParam("product_id", productId + "");
		String response;
		try {
			client.Execute(RequestMethod.POST);
			this.response = client.getResponse();
			System.out.println("Response >>>>>>>>>>>>>>>>>>>>>> "+this.response);
			System.out.println("Response >>>>>>>>>>>>>>>>>>>>>> "+client.getErrorMessage());
			System.out.println("Response >>>>>>>>>>>>>>>>>>>>>> "+client.getResponse());
			System.out.println("Response >>>>>>>>>>>>>>>>>>>>>> "+client.getResponseCode());
			response = this.response;
		} catch (Exception e) {
			e.printStackTrace();
			// onPostExecute treats this sentinel as "do not open the history screen".
			response ="error";
		}
		return response;
	}
	@Override
	protected void onPostExecute(String result) {
		
		try {
				// The dialog is dismissed first, so it closes on both branches below.
				if (pd.isShowing()) {
					pd.dismiss();
				}
				
				// No response code is checked here, so any body other than "error" opens the
				// history activity.
				if(!result.equalsIgnoreCase("error")){
				
				Intent transationHistoryList = new Intent(activity, TransationHistoryActivity.class);
				transationHistoryList.putExtra("listValue", result);
				activity.startActivity(transationHistoryList);
				
			} 
				
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public enum RequestMethod {
		GET, POST
	}
}
