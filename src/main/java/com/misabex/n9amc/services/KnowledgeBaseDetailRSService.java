/*
 * Fetches one knowledge-base entry by id, posting to the base URL plus "searchkb" with an AUTH_KEY
 * header. It then opens KnowledgeBaseDetailPage with a title and a description. onPostExecute
 * reads Question and Answer from the returned JSON array and keeps the values from the last
 * object. The detail page is opened only for a reply other than the error marker that parses as an
 * array.
 */
package com.misabex.n9amc.services;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.misabex.n9amc.KnowledgeBaseDetailPage;
import com.misabex.n9amc.restservice.KnowledgeBaseDetailClient;

import org.json.JSONArray;
import org.json.JSONObject;

public class KnowledgeBaseDetailRSService extends AsyncTask<String, String, String>{

	
	String KbId;
	String userkey;
	String baseUrl;
	String response;
	
	Activity activity;
	KnowledgeBaseDetailClient client;
	ProgressDialog pd;
	JSONObject json_data;
	JSONArray json_data_array;
	public KnowledgeBaseDetailRSService(){
		
	};
	
	@Override
	protected void onPreExecute() {
		
		pd = ProgressDialog.show(activity, "" , 
				"Please wait ........");		
		
		super.onPreExecute();
	}
	public KnowledgeBaseDetailRSService(Activity activity, String Kb_Id, String user_key, String base_Url_format) {
		
		this.activity = activity;
		userkey = user_key;
		baseUrl = base_Url_format;
		KbId = Kb_Id;
		
		
	}
	@Override
	protected String doInBackground(String... params) {
		
		String url = baseUrl+"searchkb";
		 client = new KnowledgeBaseDetailClient(url);
		 
		 client.AddHeader("AUTH_KEY", userkey);
		 // Prefixing with an empty string sends a null id as the text null.
		 client.AddParam("id", ""+KbId);

		 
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
		if(pd.isShowing()){
			pd.dismiss();
		}
		
		Log.d("Response =", result.toString());
		System.out.println("return output of json result ="+result);

		try {
			// The title and description start blank, so an empty array still opens the page, with
			// no title or text.
			String get_title  = "", get_description = "";
			if (!result.equalsIgnoreCase("error")) {
				
				// A reply that is not a JSON array throws here, is caught below, and no page
				// opens.
				JSONArray arrJSON = new JSONArray(result);
				 
				// Each object overwrites the previous values, so with two objects only the second
				// one's question and answer are shown.
				for(int i=0; i< arrJSON.length();i++){
					json_data = arrJSON.getJSONObject(i);
					get_title =json_data.getString("Question");
					get_description = json_data.getString("Answer");
					
				}
				
				// The extras keys title and description are the names the detail page must read
				// them under.
				Intent intent = new Intent(activity, KnowledgeBaseDetailPage.class);
				intent.putExtra("title", get_title);
				intent.putExtra("description", get_description);
				activity.startActivity(intent);
				
				
			}
			
		}catch(Exception ex){
			ex.printStackTrace();
		}
		
	}
	
public enum RequestMethod {
        
        GET,
		POST
	};
	

}
