/*
 * Logs the user in against the login endpoint, sending username and password as request headers
 * and the company id as a parameter, behind a progress dialog. On a 200 reply it reads the mobile
 * number and auth key, registers the key for push notifications and stores the credentials through
 * LoginValidate. It then starts four background syncs (invoice transactions, status list, task
 * history, products) and opens TaskAllocation. Each failure path instead shows a toast: service
 * not reached, invalid login, or a local storage or parsing problem.
 */
package com.misabex.n9amc.services;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.widget.TextView;
import android.widget.Toast;

import com.misabex.n9amc.R;
import com.misabex.n9amc.TaskAllocation;
import com.misabex.n9amc.gcmnotification.PushMainActivity;
import com.misabex.n9amc.model.InvoiceDetailManipulation;
import com.misabex.n9amc.model.LoginValidate;
import com.misabex.n9amc.model.TaskHistoryManipulation;
import com.misabex.n9amc.restservice.LoginClient;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginRSService extends AsyncTask<String, String, String> {
	String un;
	String pw;
	Activity activity;
	Context context;
	LoginClient client;
	String response;
	ProgressDialog pd;
	LoginValidate infoStore;
	TaskHistoryManipulation tHistoryManipulation;
	Resources resources;
	String baseUrl;
	String cmpId;
	
	
	public enum RequestMethod {
		GET,POST
	}
	public LoginRSService(Activity activity, String un, String pw,String base_Url,String cmp_Id) {
		this.activity = activity;
		this.un = un;
		this.pw = pw;
		this.baseUrl=base_Url;
		this.cmpId=cmp_Id;
	}

	@Override
	protected void onPreExecute() {
		// onPostExecute dereferences pd, so the dialog must exist before the result arrives.
		// AsyncTask calls onPreExecute first when the task is started with execute().
		pd =ProgressDialog.show(activity,"","Please wait ........");
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... arg0) {

		String url=baseUrl + "login";
		client = new LoginClient(url);
		client.AddHeader("Content-type", "application/x-www-form-urlencoded");
		client.AddHeader("X_ASCCPE_USERNAME",un);
		client.AddHeader("X_ASCCPE_PASSWORD",pw);
		client.AddParam("companyId",cmpId);
		try {
			client.Execute(RequestMethod.GET);
			response = client.getResponse();
			
		} catch (Exception e) {
			e.printStackTrace();
			// A thrown request becomes the sentinel "error", which selects the service_not_reached
			// toast below.
			response ="error";
		}
		return response;
	}

	@Override
	protected void onPostExecute(String result) {
		
		
		if(pd.isShowing())
		{
			pd.dismiss();
		}
		
		
		TextView text=new TextView(activity);
		text.setText(result.toString());
		
		try {
			if (!result.equalsIgnoreCase("error")) {
				// A body other than "error" with any status but 200 is reported as an invalid
				// login.
				if("200".equals(""+client.getResponseCode()))
				{
					JSONObject obj = new JSONObject(result);
					// Both keys must be present in the reply object. A missing one throws into the
					// catch below, which shows something_wrong.
					String userid = obj.getString("user_mobile").toString();
					String user_key = obj.getString("auth_key").toString();
					
					PushMainActivity pushmainActivity=new PushMainActivity(activity);
					// Push registration comes before local storage, so it is attempted even when
					// storing the login then fails.
					pushmainActivity.RegisterUser(user_key);
					
					infoStore=new LoginValidate(activity,userid,pw,user_key,un);
					// loginUpdate must succeed before isStore checks the same username and
					// password. The key used for syncing is then read back from storage, not from
					// the reply.
					if (infoStore.loginUpdate()) {
                      if(infoStore.isStore(un,pw)){
                    	String userKey=infoStore.getUserKey();
                    	InvoiceDetailManipulation idm=new InvoiceDetailManipulation(activity);
                		// Both local JSON snapshots are taken before any sync starts, so each task
                		// receives the rows present at login time.
                		JSONArray jsonArrayTransation =idm.getInvoiceDetailJson();
                		tHistoryManipulation=new TaskHistoryManipulation(activity);
                		JSONArray jsonArrayHistory=tHistoryManipulation.getTaskHistoryJson();
                		
                		
                		
                		//Invoice Transaction syncing
                		InvoiceTransactionRSService invoiceService=new InvoiceTransactionRSService(activity,jsonArrayTransation,baseUrl,userKey);
            			// The four sync tasks are only started here, not awaited. The next
            			// activity opens while they may still be running, and all of them use this
            			// activity.
            			invoiceService.execute();
            			
            			
            			//status list syncing
            			StatusListRSService statusListService=new StatusListRSService(activity,userKey,baseUrl);
            			statusListService.execute();
            			
            			
            			//Task History syncing
                		TaskSyncRSService syncService=new TaskSyncRSService(activity,jsonArrayHistory,userKey,baseUrl);
            			syncService.execute();
            			
            			
            			//product details syncing
            			ProductInvoiceRSService productService=new ProductInvoiceRSService(activity,baseUrl,userKey);
            			productService.execute();
            			
            			
						Intent tointent = new Intent(activity.getApplicationContext(),
								TaskAllocation.class);
						activity.startActivity(tointent);
						
                      }else
                      {
                    	  Toast.makeText(activity,activity.getResources().getString(R.string.invalid_login),Toast.LENGTH_SHORT).show(); 
                      }
					}else
					{
						Toast.makeText(activity,activity.getResources().getString(R.string.something_wrong),Toast.LENGTH_SHORT).show(); 
					}
					

				}else
				{
					Toast.makeText(activity,activity.getResources().getString(R.string.invalid_login),Toast.LENGTH_SHORT).show(); 
				}

			}else
			{
				Toast.makeText(activity,activity.getResources().getString(R.string.service_not_reached),Toast.LENGTH_SHORT).show(); 
			}
			
			
		} catch (Exception e) {
			e.printStackTrace();
			// Reached by any exception in parsing, push registration, storage or starting the
			// syncs.
			Toast.makeText(activity,activity.getResources().getString(R.string.something_wrong),Toast.LENGTH_SHORT).show();
		}
		
		super.onPostExecute(result);
	}
}
