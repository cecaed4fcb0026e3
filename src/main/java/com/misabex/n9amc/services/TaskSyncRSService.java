/*
 * Sends pending sync data to taskSynchronize and, on a 200 reply that is not "error", flags local
 * history as synced and deletes status-changed tasks. It then stores each Task and History entry
 * from the returned JSON array, skipping comments already stored. After that it refreshes the
 * screen that started it: NineamLoader and LoginActivity are replaced by TaskAllocation,
 * TaskDetail rebinds its comment list, and TaskAllocation rebinds its task list. Every activity
 * except NineamLoader gets a progress dialog in onPreExecute, which onPostExecute dismisses.
 */
package com.misabex.n9amc.services;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.misabex.n9amc.CommentAdapter;
import com.misabex.n9amc.ListAdapter;
import com.misabex.n9amc.LoginActivity;
import com.misabex.n9amc.NineamLoader;
import com.misabex.n9amc.R;
import com.misabex.n9amc.TaskAllocation;
import com.misabex.n9amc.TaskDetail;
import com.misabex.n9amc.model.StatusListModel;
import com.misabex.n9amc.model.Task;
import com.misabex.n9amc.model.TaskHistory;
import com.misabex.n9amc.model.TaskHistoryManipulation;
import com.misabex.n9amc.model.TaskManipulation;
import com.misabex.n9amc.restservice.TaskSyncClient;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TaskSyncRSService extends AsyncTask<String, String, String>{
	TaskManipulation task_manipulation;
	Activity activity;
	String response,userkey,baseUrl;
	TaskSyncClient client;
	JSONObject json_data_history;
	JSONArray syncHistory,json_data_history_array;
	TaskHistory ttaskHistory;
	ProgressDialog pd;
	JSONObject json_data_task;
	TaskHistoryManipulation thm;
	StatusListModel statusListModel;
	public TaskSyncRSService(){
		
	}
	public TaskSyncRSService(Activity activity,JSONArray json_Array,String user_key,String base_Url_format) {
		super();
		this.activity = activity;
		this.userkey = user_key;
		this.baseUrl = base_Url_format;
		this.syncHistory = json_Array;
	}
	@Override
	protected void onPreExecute() {
		// the loader screen syncs without a progress dialog
		if (!(activity instanceof NineamLoader)) {
		// pd stays null for NineamLoader, which is why onPostExecute repeats the same instanceof
		// check before touching it.
		pd = ProgressDialog.show(activity, "", "Please wait ........");
		super.onPreExecute();}
	}
	@Override
	protected String doInBackground(String... params) {
		String url = baseUrl + "taskSynchronize";
		client = new TaskSyncClient(url);
		client.AddHeader("Content-type", "application/x-www-form-urlencoded ");
		client.AddHeader("LAST_MODIFIED", "");
		client.AddHeader("AUTH_KEY", userkey);
		// The array's JSON text goes as the mobileData form field, and a null array would be sent
		// as "null".
		client.AddParam("mobileData", syncHistory + "");
		String response;
		try {
			client.Execute(RequestMethod.POST);
			this.response = client.getResponse();
			System.out.println("++++++++++++++++++++++++++++++++++++++++++++++++++++++++"+syncHistory);
			System.out.println("Response >>>>>>>>>>>>>>>>>>>>>> "+this.response);
			System.out.println("Response >>>>>>>>>>>>>>>>>>>>>> "+client.getErrorMessage());
			System.out.println("Response >>>>>>>>>>>>>>>>>>>>>> "+client.getResponse());
			System.out.println("Response >>>>>>>>>>>>>>>>>>>>>> ??"+client.getResponseCode());
			response = this.response;
		} catch (Exception e) {
			e.printStackTrace();
			// This sentinel skips all database work in onPostExecute, but the screen refresh below
			// still runs.
			response ="error";
		}
		return response;
	}
	@Override
	protected void onPostExecute(String result) {
		// This mirrors the check in onPreExecute, since pd was never created for the loader.
		if (!(activity instanceof NineamLoader)) {
		if (pd.isShowing()) {
			pd.dismiss();
		}}
		Log.d("Response =", result.toString());
		System.out.println("return output of json result =" + result);
		try {
			
			if(("200").equals(""+client.getResponseCode())) {
				
				if(!result.equalsIgnoreCase("error")){
					// The server took the history sent, so its rows are flagged as synced.
					new TaskHistoryManipulation(activity).flagChange();
					task_manipulation = new TaskManipulation(activity.getApplicationContext());
					task_manipulation.deleteStatusChangedTask();
					// The body must be a JSON array; otherwise this throws and the catch below
					// skips the screen refresh too.
					JSONArray arrJSON = new JSONArray(result);
					if (arrJSON.length() != 0) {
						for (int i = 0; i < arrJSON.length(); i++) {
							json_data_task = arrJSON.getJSONObject(i);
							if (json_data_task.has("Task")) {
								// getString throws when a key is missing, which aborts the
								// remaining elements and the screen refresh.
								String ttnumber = json_data_task.getJSONObject("Task").getString("ttNumber");
								String customerName = json_data_task.getJSONObject("Task").getString("clientName");
								String mblNo = json_data_task.getJSONObject("Task").getString("clientMobile");
								String landmark = json_data_task.getJSONObject("Task").getString("landmark");
								String address = json_data_task.getJSONObject("Task").getString("clientAddress");
								String startDate = json_data_task.getJSONObject("Task").getString("allocationDate");
								String dueDate = json_data_task.getJSONObject("Task").getString("dueDate");
								String taskSubject = json_data_task.getJSONObject("Task").getString("subject");
								String taskDescription = json_data_task.getJSONObject("Task").getString("description");
								// Unlike the fields around it, the resolve text is a fixed literal
								// and not read from the reply.
								String taskResolve = "solutionnnnnn";
								String taskstatus = json_data_task.getJSONObject("Task").getString("taskStatus");
								String custId = json_data_task.getJSONObject("Task").getString("clientID");
								String taskId = json_data_task.getJSONObject("Task").getString("taskId");
								String tech_mblno = json_data_task.getJSONObject("Task").getString("techMobile");
								String client_latitude = json_data_task.getJSONObject("Task").getString("clientLatitude");
								String client_longitude = json_data_task.getJSONObject("Task").getString("clientLongitude");
								String client_issms = json_data_task.getJSONObject("Task").getString("isSentSms");
								String isDeleted = json_data_task.getJSONObject("Task").getString("isDeleted");
								String clientOverDue = json_data_task.getJSONObject("Task").getString("clientOverDue");

								Task task = new Task(ttnumber, customerName, mblNo, landmark, address,
										startDate, dueDate, taskSubject, taskDescription, taskResolve,tech_mblno, taskstatus, custId, taskId,client_latitude,client_longitude,client_issms,isDeleted,clientOverDue);
								 // A new TaskManipulation is created and opened for every task
								 // element.
								 task_manipulation = new TaskManipulation(activity.getApplicationContext());
								task_manipulation.open();
								task_manipulation.addTask(task);
							} else {
								Log.v("Task-Log-Tag", "No Task availabel");
							}
							if (json_data_task.has("History")) {
							// Each element may carry a Task object, a History array, both or
							// neither, and each part is handled independently.
							json_data_history_array = json_data_task.getJSONArray("History");
							for(int j = 0;j<json_data_history_array.length();j++)
							{
								json_data_history = json_data_history_array.getJSONObject(j);
								String ttnumber_comment = json_data_history.getString("ttNumber");
								String commentdate = json_data_history.getString("date");
								String techname = json_data_history.getString("commentBy");
								// The mobile number stored with each comment is a fixed literal,
								// not a value from the reply.
								String mobileno = "5550100123";
								String comments = json_data_history.getString("comment");
								ttaskHistory = new TaskHistory(ttnumber_comment, commentdate, techname, mobileno, comments);
								thm = new TaskHistoryManipulation(activity);
								// The duplicate check is given the ticket, comment date and comment, so a
								// comment already known is not stored again.
								boolean iscomment = thm.searchTaskComment(ttnumber_comment, commentdate, comments);
								if(iscomment)
								{
								   System.out.println("Data already exist");
								}else
								{
									thm.addTaskHistory(ttaskHistory);
								}
							}
							} else {
							Log.v("Task-History-Log-Tag", "No History availabel");
							}
						}
						
					} else {
						Log.v("Task-Log-Tag", "No Task availabel");
					}
				}
			} 
			
			// This and the following checks sit outside the 200 branch, so they run even after a
			// failed or non-200 sync.
			if (activity instanceof NineamLoader) {
				Intent i = new Intent(
						activity, TaskAllocation.class);
				// overridePendingTransition(0, 0) together with FLAG_ACTIVITY_NO_ANIMATION
				// suppresses the transition animation when switching to TaskAllocation.
				activity.overridePendingTransition(0, 0);
				i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				activity.finish();
				activity.overridePendingTransition(0, 0);
				activity.startActivity(i);
				activity.finish();
			}
			if (activity instanceof LoginActivity) {
				Intent i = new Intent(
						activity, TaskAllocation.class);
				activity.overridePendingTransition(0, 0);
				i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				activity.finish();
				activity.overridePendingTransition(0, 0);
				activity.startActivity(i);
				activity.finish();
			}
			if (activity instanceof TaskDetail) 
			{ TextView nohistory = (TextView) activity.findViewById(R.id.notaskhistory);
			
			ArrayList<TaskHistory> image_details = ((TaskDetail)activity).getListData();
			// An empty list shows the notaskhistory label; otherwise the label is hidden and the
			// list is bound to a CommentAdapter.
			if(image_details.isEmpty()){
				nohistory.setVisibility(View.VISIBLE);
			}else{
				nohistory.setVisibility(View.GONE);
				ListView lv1 = (ListView) activity.findViewById(R.id.commentlistview);
			 	lv1.setAdapter(new CommentAdapter(activity, image_details));
			 	}
			}
			if (activity instanceof TaskAllocation)
			{			ArrayList<Task> image_details = ((TaskAllocation)activity).getDataAll();
			ListView list = (ListView) activity.findViewById(R.id.listView1);
			TextView showContent = (TextView) activity.findViewById(R.id.noContentShow);
			// The noContentShow view is handed to the adapter along with the data, and text
			// filtering is enabled on the list.
			ListAdapter listAdapter = new ListAdapter(activity, activity, R.id.listView1, image_details,showContent);
			list.setAdapter(listAdapter);
			list.setTextFilterEnabled(true);
			}
		} catch (Exception e) {
			// Any JSON, database or view error is only printed, leaving the screen as it was.
			e.printStackTrace();
		}
	}
	public enum RequestMethod {
		GET, POST
	}
}
