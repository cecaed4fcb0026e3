/*
 * Uploads a JSON array of invoice details with an AUTH_KEY header to the base URL plus
 * "createinvoice". It has the same request and dialog rules as the logout upload, but on success
 * it marks the local invoice rows as synced through flagSync instead of deleting them. The dialog
 * is skipped when the activity is a NineamLoader.
 */
package com.misabex.n9amc.services;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.misabex.n9amc.NineamLoader;
import com.misabex.n9amc.model.InvoiceDetailManipulation;
import com.misabex.n9amc.restservice.InvoiceTransactionClient;

import org.json.JSONArray;
import org.json.JSONObject;

public class InvoiceTransactionRSService extends AsyncTask<String, String, String>{

	InvoiceTransactionClient client;
	JSONObject json_data;
	ProgressDialog pd;
	String response;
	Activity activity;
	JSONArray json_data_array;
	String userkey;
	String baseUrl;
	
	public InvoiceTransactionRSService(Activity activity, JSONArray json_Array,String base_Url, String user_key){
		
		this.activity = activity;
		json_data_array = json_Array;
		baseUrl= base_Url;
		userkey= user_key;
	};
	@Override
	protected void onPreExecute() {
		
		// The dialog exists only for activities other than NineamLoader, which is why
		// onPostExecute repeats this test.
		if(!(activity instanceof NineamLoader)){
		pd = ProgressDialog.show(activity, "" , 
				"Please wait ........");		
		
		super.onPreExecute();
		}
	}

	@Override
	protected String doInBackground(String... params) {
		
		String url = baseUrl+"createinvoice";
		 client = new InvoiceTransactionClient(url);
		 
		 client.AddHeader("AUTH_KEY", userkey);
		 // The whole array travels as one string parameter, produced by the array's toString.
		 client.AddParam("invoicedetails", ""+json_data_array);
		 try {
				client.Execute(RequestMethod.POST);
				response = client.getResponse();
				
				return response;
			} catch (Exception e) {
				e.printStackTrace();
				return "error";
			}

	}
	
	@Override
	protected void onPostExecute(String result) {
		
		// The instanceof test must come first; && then skips pd.isShowing() whenever pd was never
		// created.
		if((!(activity instanceof NineamLoader)) && pd.isShowing()){
			pd.dismiss();
		}
		
		try{
			
			// Only an upload the server took (200) flags the invoice rows as synced.
			if(("200").equals(""+client.getResponseCode()) && !result.equalsIgnoreCase("error")){
				new InvoiceDetailManipulation(activity).flagSync();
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
