/*
 * Changes the user's password on the server and, when the server answers with status 200, also
 * stores the new password locally. The constructor captures the activity, auth key, base URL and
 * both passwords. doInBackground posts to the base URL plus "changepassword" with the key as an
 * AUTH_KEY header. onPostExecute dismisses the dialog and picks one of three toasts. The client
 * field is shared between the two steps because onPostExecute reads the response code from it
 * after the request.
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
import com.misabex.n9amc.restservice.ChangePasswordClient;

public class ChangePasswordRSService extends AsyncTask<String, String, String>{

	String userkey;
	LoginValidate loginValidate;
	String baseUrl;
	String userPassword;
	String oldUserPassword;
	String response;
	
	Context context1;
	Activity activity;
	ChangePasswordClient client;
	ProgressDialog pd;
	public ChangePasswordRSService(){
		
	};
	
	@Override
	protected void onPreExecute() {
		
		pd = ProgressDialog.show(activity, "" , 
				"Please wait ........");		
		
		super.onPreExecute();
	}
	/**
	 * base_Url_format is joined to the path with no separator, so it must already end where
	 * "changepassword" can follow directly.
	 */
	public ChangePasswordRSService(Activity activity, String user_key, String base_Url_format, String user_password, String oldUser_Password) {
		
		this.activity = activity;
		userkey = user_key;
		baseUrl = base_Url_format;
		userPassword = user_password;
		oldUserPassword = oldUser_Password;
		
		
	}
	@Override
	protected String doInBackground(String... params) {
		
		String url = baseUrl+"changepassword";
		 client = new ChangePasswordClient(url);
		 
		 // Prefixing with an empty string turns a null key into the text null rather than passing
		 // null as the header value.
		 client.AddHeader("AUTH_KEY", ""+userkey);
		 client.AddParam("user_password", userPassword);
		 client.AddParam("old_password", oldUserPassword);
		 
		 
		 try {
				client.Execute(RequestMethod.POST);
				response = client.getResponse();
				System.out.println("Response " + response);
				System.out.println("Response " + client.getErrorMessage());
				System.out.println("Response " + client.getResponse());
				System.out.println("Response " + client.getResponseCode());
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
				
				// A reply that is not the error marker still counts as failed unless the code is
				// 200, and every other code is reported as an invalid old password.
				if("200".equals(""+client.getResponseCode())){

					// set password to database
					
					loginValidate = new LoginValidate(activity);
					// The local password changes only after the server has accepted the change, so
					// the stored copy never gets ahead of the server.
					loginValidate.changeLoginPassword(userkey, userPassword);
					
					Toast.makeText(activity, activity.getResources().getString(R.string.pwd_changed), Toast.LENGTH_SHORT).show();
				}else{

					Toast.makeText(activity, activity.getResources().getString(R.string.old_pwd_not_valid), Toast.LENGTH_SHORT).show();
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
