/*
 * Searches the knowledge base on a background thread by posting the stored keyword and user key to
 * the searchkb endpoint. Back on the UI thread, it turns the returned JSON array into
 * KnowledgeBaseModel items and binds them to the activity's list view. Use the four-argument
 * constructor before execute(). The empty constructor leaves the activity, key and base URL null.
 */
package com.misabex.n9amc.services;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ListView;
import android.widget.TextView;

import com.misabex.n9amc.KnowledgeBaseViewAdapter;
import com.misabex.n9amc.R;
import com.misabex.n9amc.model.KnowledgeBaseModel;
import com.misabex.n9amc.restservice.KnowledgeBaseClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class KnowledgeBaseRSService extends AsyncTask<String, String, String> {
	Activity activity;
	String response;
	KnowledgeBaseClient client;
	ProgressDialog pd;
	JSONObject json_data;
	JSONArray json_data_array;
	ListView kblist;
	KnowledgeBaseViewAdapter kblistAdapter;
	List<KnowledgeBaseModel> listItems;
	TextView showContent;
	String baseUrl;
	String KbKeywords;
	String userkey;
	public enum RequestMethod {
		GET, POST
	}

	public KnowledgeBaseRSService() {
	}

	public KnowledgeBaseRSService(Activity activity, String Kb_kewords, String user_key,
			String base_Url_format) {
		this.activity = activity;
		this.userkey = user_key;
		this.baseUrl = base_Url_format;
		this.KbKeywords = Kb_kewords;
	}

	@Override
	protected String doInBackground(String... params) {
		// The endpoint name is appended directly, so baseUrl must already end with the separator
		// the path needs, e.g. "…/ws/" gives "…/ws/searchkb".
		String url=baseUrl + "searchkb";
		client = new KnowledgeBaseClient(url);
		client.AddHeader("AUTH_KEY",userkey);
		// Concatenating with "" sends a null keyword as the text "null" rather than passing null.
		client.AddParam("keyword", KbKeywords+"");
		try {
			client.Execute(RequestMethod.POST);
			response = client.getResponse();
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception from the request collapses into the sentinel "error", which
			// onPostExecute tests. A server body reading "error" in any letter case is treated the
			// same way.
			response = "error";
		}
		return response;
	}

	@Override
	protected void onPostExecute(String result) {
		Log.d("Response =", result.toString());

		System.out.println("return output of json result =" + result);
		try {
			if (!result.equalsIgnoreCase("error")) {
				// Only a top-level JSON array is accepted. An object or malformed body throws and
				// is caught below, leaving the list view untouched. An empty array binds an empty
				// list.
				JSONArray arrJSON = new JSONArray(result);
				listItems = new ArrayList<KnowledgeBaseModel>();
				KnowledgeBaseModel knowledgeBaseModel;
				String Kb_Status_id;
				String Kb_Title;
				String Kb_Description;
				for (int i = 0; i < arrJSON.length(); i++) {
					json_data = arrJSON.getJSONObject(i);
					knowledgeBaseModel = new KnowledgeBaseModel();
					// Every element must carry KnowledgeId, Question and Answer. One missing key
					// throws out of the loop, so no partial list is shown.
					Kb_Status_id = json_data.getString("KnowledgeId");
					Kb_Title = json_data.getString("Question");
					Kb_Description = json_data.getString("Answer");
					knowledgeBaseModel.setKb_status_id(Kb_Status_id);
					knowledgeBaseModel.setKb_title(Kb_Title);
					knowledgeBaseModel.setKb_description(Kb_Description);
					listItems.add(knowledgeBaseModel);
				}
				kblist = (ListView) activity.findViewById(R.id.listview);
				kblistAdapter = new KnowledgeBaseViewAdapter(
						activity, activity,R.id.listview,listItems,showContent);
				kblist.setAdapter(kblistAdapter);
				kblist.setTextFilterEnabled(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
