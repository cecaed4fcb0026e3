/*
 * Registers the device with Google Cloud Messaging and posts the resulting registration id to the
 * application server. RegisterUser first checks Play Services through checkPlayServices.
 * registerInBackground then gets the id on a worker thread and stores it in the shared regId
 * field. On the main thread it passes the id to storeRegIdinSharedPref, which forwards to
 * storeRegIdinServer for the HTTP POST. Every Play Services call, toast and log uses the Activity
 * passed to the constructor, so that field must be set before RegisterUser runs.
 */
package com.misabex.n9amc.gcmnotification;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import com.misabex.n9amc.LogTrace;
import com.misabex.n9amc.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.IOException;

public class PushMainActivity extends Activity{
	AsyncTask<Void, Void, String> createRegIdTask; // Async task to generate
													// registration id
	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
	public static final String EMAIL_ID = "eMailId";
	public static final String REG_ID = "regId";
	ProgressDialog prgDialog;
	RequestParams params = new RequestParams();
	/**
	 * Starts empty. doInBackground writes it on the worker thread and onPostExecute reads it, so
	 * this field is the handoff between them.
	 */
	String regId = "";
	GoogleCloudMessaging gcmObj;
	Context applicationContext;
	Activity activity;

	public PushMainActivity(Activity activity) {
		this.activity = activity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_push);
		applicationContext = getApplicationContext();
	}

	/**
	 * Registration is tried only when checkPlayServices returns true; otherwise the check has
	 * already shown a dialog or a toast, and nothing is sent.
	 */
	public void RegisterUser(String authKey) {
		if (checkPlayServices()) {
			registerInBackground(authKey);
		}
	}

	private void registerInBackground(final String authKey) {
		new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... params) {
				String msg = "";
				try {
					if (gcmObj == null) {
						gcmObj = GoogleCloudMessaging
								.getInstance(activity);
					}
					// register blocks on the network, which is why it runs in doInBackground. An
					// IOException is only logged and leaves regId at its previous value.
					regId = gcmObj.register(PushNotificationConstant.GOOGLE_PROJ_ID);
					msg = "Registration ID :" + regId;
				} catch (IOException ex) {

					LogTrace.logTrace(activity, ""+ex.getCause(), "PushMainActivity", "registerInBackground", ""+ex.getMessage());
				}
				return msg;
			}

			@Override
			protected void onPostExecute(String msg) {
				// Because regId starts as an empty string, a failed first registration leaves it
				// empty and skips the server call.
				if (!regId.isEmpty()) {
					storeRegIdinSharedPref(activity, regId, authKey);
				}
			}
		}.execute(null, null, null);
	}

	private void storeRegIdinSharedPref(Activity activity, String regId,
			String authKey) {
		storeRegIdinServer(authKey);
	}

	private void storeRegIdinServer(String authKey) {

		// The request body carries the registration id under the gcmKey name, taken from the field
		// rather than from a parameter.
		params.put("gcmKey", regId);
		// authKey is sent as the AUTH_KEY header, so its value is not printed
		System.out.println("emailID=================================================");
		System.out.println("url-----------------------------"+PushNotificationConstant.APP_SERVER_URL);
		AsyncHttpClient client = new AsyncHttpClient();
		
		try {
			client.addHeader("AUTH_KEY",authKey);
		// post returns at once. The outcome arrives later in onSuccess or onFailure, which only
		// print it, so the caller never learns whether the server accepted the id.
		client.post(PushNotificationConstant.APP_SERVER_URL, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String response) {

						System.out.println("Response push notification================================================="+	response);
					}

					@Override
					public void onFailure(int statusCode, Throwable error,
							String content) {

						// All three branches print the same message, so every status code is
						// logged the same way.
						if (statusCode == 404) {

							System.out.println("error code from serverrr=============="
									+ statusCode);
						} else if (statusCode == 500) {

							System.out.println("error code from serverrr=============="
									+ statusCode);
						} else {

							System.out.println("error code from serverrr=============="
									+ statusCode);
						}
					}

				});
		} catch (Exception e) {
			
			LogTrace.logTrace(activity, ""+e.getCause(), "PushMainActivity", "storeRegIdinServer", ""+e.getMessage());
		}
	}

	private boolean checkPlayServices() {
		int resultCode = GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(activity);
	try{
		// A recoverable error shows the Play Services dialog; any other error shows a toast and
		// finishes the activity, and both paths return false.
		if (resultCode != ConnectionResult.SUCCESS) {
			if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
				GooglePlayServicesUtil.getErrorDialog(resultCode, activity,
						PLAY_SERVICES_RESOLUTION_REQUEST).show();
			} else {

				Toast.makeText(activity,activity.getString(R.string.play_store_supports), Toast.LENGTH_LONG)
						.show();
				activity.finish();
			}
			return false;
		}
	}catch(Exception e){
		
		// Any exception during the check is logged and counted as Play Services being unavailable.
		LogTrace.logTrace(activity, ""+e.getCause(), "PushMainActivity", "checkPlayServices", ""+e.getMessage());
		return false;
	}
		return true;
	
	}

	// Check Play Services availability whenever the activity resumes
	@Override
	protected void onResume() {
		super.onResume();
		// The result is ignored here; the call only brings up the dialog or toast again when Play
		// Services is missing.
		checkPlayServices();
	}

}
