/*
 * Uploads a JSON array of invoice details with an AUTH_KEY header to the base URL plus
 * "createinvoice". When the server returns code 200 and the reply is not the error marker, it
 * clears the local invoice table through trancateInvoice. When the owning activity is a
 * NineamLoader, no progress dialog is shown or dismissed, so the upload runs silently. Failures
 * are only printed, and the local rows stay in place.
 */
package com.misabex.n9amc.services;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.misabex.n9amc.NineamLoader;
import com.misabex.n9amc.model.InvoiceDetailManipulation;
import com.misabex.n9amc.restservice.InvoiceTransactionLogOutClient;

import org.json.JSONArray;
import org.json.JSONObject;

public class InvoiceTransactionLogOutRSService extends AsyncTask<String, String, String>{

	InvoiceTransactionLogOutClient client;
	JSONObject json_data;
	ProgressDialog pd;
	
	String response;
	Activity activity;
	JSONArray json_data_array;
	String userkey;
	String baseUrl;
	
	InvoiceDetailManipulation idm;
	public InvoiceTransactionLogOutRSService(Activity activity, JSONArray json_Array,String base_Url, String user_key){
		
		this.activity = activity;
		json_data_array = json_Array;
		baseUrl= base_Url;
		userkey= user_key;
	};
	@Override
	protected void onPreExecute() {
		
		// pd is assigned only for activities other than NineamLoader. onPostExecute applies the
		// same test first, and && stops before pd.isShowing() is reached on a null field.
		if(!(activity instanceof NineamLoader)){
		pd = ProgressDialog.show(activity, "" , 
				"Please wait ........");		
		
		super.onPreExecute();
		}
	}

	@Override
	protected String doInBackground(String... params) {
		
		String url = baseUrl+"createinvoice";
		 client = new InvoiceTransactionLogOutClient(url);
		 
		 client.AddHeader("AUTH_KEY", userkey);
		 // Concatenation calls the array's toString, sending it as compact JSON text; a null array
		 // is sent as the text null.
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
		
		if((!(activity instanceof NineamLoader)) && pd.isShowing()){
			pd.dismiss();
		}
		
		try{
			if("200".equals(""+client.getResponseCode())){
				if(!result.equalsIgnoreCase("error")){
					idm = new InvoiceDetailManipulation(activity);
					// Only this branch deletes the local invoice rows, and it runs only after the
					// server has answered 200.
					idm.trancateInvoice();
				}
				else{
					
					System.out.println("Something is wrong, please try again\n");
					System.out.println("Response is 200 but something wrong===="+"\n"+response);
					
				}
				
			}else{
				
				System.out.println("Something is wrong, please try again\n");
				System.out.println("Response is not 200==="+"\n"+response);
				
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
