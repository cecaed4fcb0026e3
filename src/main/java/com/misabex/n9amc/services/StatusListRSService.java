/*
 * Fetches the list of task statuses from the synchronizeStatus endpoint and rebuilds the local
 * status table from it on the UI thread. A progress dialog is shown unless the calling activity is
 * NineamLoader, so start-up can run the sync without one. Failures to reach the service or read
 * the reply are reported by toast.
 */
package com.misabex.n9amc.services;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.misabex.n9amc.NineamLoader;
import com.misabex.n9amc.R;
import com.misabex.n9amc.model.StatusListModel;
import com.misabex.n9amc.restservice.StatusListClient;

import org.json.JSONArray;
import org.json.JSONObject;

public class StatusListRSService extends AsyncTask<String, String, String> {
	Activity activity;
	String response;
	StatusListClient client;
	ProgressDialog pd;
	JSONObject json_data;
	String baseUrl;
	String userkey;
	Context context;
	StatusListModel statusListModel;

	public enum RequestMethod {
		GET, POST
	}

	public StatusListRSService() {
	}

	public StatusListRSService(Activity activity, String user_key, String base_Url_format) {
		this.activity = activity;
		this.context = activity;
		this.userkey = user_key;
		this.baseUrl = base_Url_format;
	}

	@Override
	protected void onPreExecute() {
		// The same instanceof test guards the dismissal in onPostExecute. The two checks must stay
		// identical, or pd would be null there.
		if (!(activity instanceof NineamLoader)) {
			pd = ProgressDialog.show(activity, "", "Please wait ........");
			super.onPreExecute();
		}
	}

	@Override
	protected String doInBackground(String... params) {
		String url = baseUrl + "synchronizeStatus";
		client = new StatusListClient(url);
		client.AddHeader("Content-type", "application/x-www-form-urlencoded ");
		client.AddHeader("AUTH_KEY", userkey);
		try {
			client.Execute(RequestMethod.POST);
			response = client.getResponse();
		} catch (Exception e) {
			e.printStackTrace();
			response = "error";
		}
		return response;
	}

	@Override
	protected void onPostExecute(String result) {

		if (!(activity instanceof NineamLoader)) {
			if (pd.isShowing()) {
				pd.dismiss();
			}
		}

		System.out.println("return output of json result =" + result);
		try {
			if (!result.equalsIgnoreCase("error")) {
				// A non-error body with any status but 200 changes nothing and shows no toast.
				if ("200".equals("" + client.getResponseCode())) {
					JSONArray arrJSON = new JSONArray(result);
					
					String status_id;
					String status_name;
					
					statusListModel = new StatusListModel(context);
					// Truncating first makes the table a copy of this reply rather than a merge
					// with earlier statuses.
					statusListModel.trancateStatus();

					for (int i = 0; i < arrJSON.length(); i++) {
						// The per-element try skips a malformed element and still loads the rest.
						try {
							json_data = arrJSON.getJSONObject(i);
							status_id = json_data.getString("statusId");
							status_name = json_data.getString("title");
							statusListModel = new StatusListModel(activity);
							// The table was just emptied, so this search only finds ids repeated
							// within this reply. For two elements both with statusId "3", only the
							// first is stored.
							boolean isExist = statusListModel
									.searchStatusId(status_id);
							if (isExist) {
								System.out.println("data have already");
							} else {
								statusListModel = new StatusListModel(activity,
										status_id, status_name);
								statusListModel.statusAdd();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

			} else {
				Toast.makeText(activity,
						activity.getResources().getString(R.string.status_not_found),
						Toast.LENGTH_SHORT).show();
			}

		} catch (Exception e) {
			e.printStackTrace();
			// Reached when the body is not a JSON array, among other failures.
			Toast.makeText(activity,
					activity.getResources().getString(R.string.service_not_reached),
					Toast.LENGTH_SHORT).show();
		}

		super.onPostExecute(result);
	}
}
