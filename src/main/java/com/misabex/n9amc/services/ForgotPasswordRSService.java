/*
 * Asks the server to handle a forgotten password for a user name within a company id. It posts
 * form-encoded parameters to the base URL plus "forgotpassword". The flow is a progress dialog,
 * the background post, then a toast. Only a reply other than the error marker, with code 200,
 * gives the success message. A different code or an exception both give the generic failure
 * message. No local data is changed in either case.
 */
package com.misabex.n9amc.services;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.misabex.n9amc.R;
import com.misabex.n9amc.restservice.ForgotPasswordClient;

public class ForgotPasswordRSService extends AsyncTask<String, String, String>{

	
	String userName;
	String companyId;
	String baseUrl;
	String response;
	
	
	Context context1;
	Activity activity;
	ForgotPasswordClient client;
	ProgressDialog pd;
	public ForgotPasswordRSService(){
		
	};
	
	@Override
	protected void onPreExecute() {
		
		pd = ProgressDialog.show(activity, "" , 
				"Please wait ........");		
		
		super.onPreExecute();
	}
	/**
	 * The argument order is activity, base URL, user name, company id. Swapping the last two
	 * strings still compiles but sends each value under the other's parameter name.
	 */
	public ForgotPasswordRSService(Activity activity,String base_Url_format, String user_name, String company_id) {
		
		this.activity = activity;
		baseUrl = base_Url_format;
		userName = user_name;
		companyId = company_id;
		
		
	}
	@Override
	protected String doInBackground(String... params) {
		
		String url = baseUrl+"forgotpassword";
		 client = new ForgotPasswordClient(url);
		 
		 // The explicit content type tells the server that the parameters added below arrive
		 // form-encoded.
		 client.AddHeader("Content-type","application/x-www-form-urlencoded");
		 client.AddParam("companyId", companyId);
		 client.AddParam("user_name", userName);
		 
		 
		 try {
				client.Execute(RequestMethod.POST);
				response = client.getResponse();
				System.out.println("Response " + response);
				System.out.println("Response >>>>>>>>>>>>>>>>>>>>>> " + response);
				System.out.println("Response >>>>>>>>>>>>>>>>>>>>>> " + client.getErrorMessage());
				System.out.println("Response >>>>>>>>>>>>>>>>>>>>>> " + client.getResponse());
				System.out.println("Response >>>>>>>>>>>>>>>>>>>>>> " + client.getResponseCode());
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
		
		try {

			if (!result.equalsIgnoreCase("error")) {
				
				// The response code is read from the shared client field, which doInBackground set
				// before the request ran.
				if("200".equals(""+client.getResponseCode())){

					
					
					// Success reuses the pwd_changed message rather than a message specific to
					// this request.
					Toast.makeText(activity, activity.getResources().getString(R.string.pwd_changed), Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(activity, activity.getResources().getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
				}
				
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
