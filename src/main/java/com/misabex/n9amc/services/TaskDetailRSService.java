/*
 * Fetches one task's details by mobile number and ticket number, behind a progress dialog. It
 * fills the task screen's views from the reply. When the task has a customer id, it enables the
 * landmark button and starts loading the task's comment history. The allocation time shown comes
 * from the constructor argument, not from the reply.
 */
package com.misabex.n9amc.services;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.misabex.n9amc.R;
import com.misabex.n9amc.restservice.TaskDetailClient;

import org.json.JSONObject;

public class TaskDetailRSService extends AsyncTask<String, String, String> {
	Activity activity;
	String mobileNo;
	String searchTTNumber;
	String Ddate;
	Context context;
	TaskDetailClient client;
	String response;
	ProgressDialog pd ;
	
	public enum RequestMethod {
		GET,POST
	}
	public TaskDetailRSService() {
	}
	
	public TaskDetailRSService(Activity activity,String mobileNo,String searchTTNumber,String Ddate) {
		this.activity = activity;
		this.mobileNo=mobileNo;
		this.searchTTNumber=searchTTNumber;
		this.Ddate=Ddate;
	}
	
	
	@Override
	protected void onPreExecute() {
		pd = ProgressDialog.show(activity,"","Please wait ........");
		super.onPreExecute();
	}


	@Override
	protected String doInBackground(String... params) {
		// The address is fixed here instead of being built from a base URL passed in, as the other
		// services do.
		String url="http://203.0.113.19:8080/Rfos/ws/"+"taskDetail/task";
		client = new TaskDetailClient(url);
		client.AddParam("mobileNo",mobileNo);
		client.AddParam("TticketNo",searchTTNumber);
		try {
			client.Execute(RequestMethod.GET);
			response = client.getResponse();

		} catch (Exception e) {
			e.printStackTrace();
			response="error";
		}
		return response;
	}

	@Override
	protected void onPostExecute(String result) {
		
		if(pd.isShowing())
		{
			pd.dismiss();
		}
		Log.d("Response =", result.toString());
		
		
		try {
			
			if (!result.equalsIgnoreCase("error")) {
				// The reply must be a single JSON object. A parse failure is caught below and
				// shows no toast.
				JSONObject obj = new JSONObject(result);
				// Each view id must exist in the current layout. A null lookup makes its setText
				// throw and stops the remaining updates.
				TextView taskId=(TextView)activity.findViewById(R.id.taskid_edit);
				Button CustomerName=(Button)activity.findViewById(R.id.cust_name_calling);
				Button button=(Button)activity.findViewById(R.id.cust_name_calling);
				TextView taskSubject=(TextView)activity.findViewById(R.id.task_subject);
				EditText custId=(EditText)activity.findViewById(R.id.customer_id_edit);
				TextView description=(TextView)activity.findViewById(R.id.task_description);
				TextView address=(TextView)activity.findViewById(R.id.address);
				TextView task_status=(TextView)activity.findViewById(R.id.task_status);
				TextView task_allocate_time=(TextView)activity.findViewById(R.id.task_allocate_time);
				Button myButton =(Button)activity.findViewById(R.id.landmark_modify);
				
				// taskId is read as an integer and shown as text, e.g. 42 becomes "42". A
				// non-numeric value throws before any view is filled.
				String Did=""+obj.getInt("taskId");
				taskId.setText(""+Did);
				String CustName=obj.getString("clientName");
				CustomerName.setText(""+CustName);
				String task_subject=obj.getString("subject");
				taskSubject.setText(""+task_subject);
				String customer_ID=obj.getString("customerId");
				custId.setText(""+customer_ID);
				String desc=obj.getString("description");
				description.setText(""+desc);
				String t_status=obj.getString("taskStatus");
				task_status.setText(""+t_status);
				String add=obj.getString("address");
				address.setText(""+add);
				String alloc_time=Ddate;
				task_allocate_time.setText(""+alloc_time);
				
				
				// The landmark button is enabled and comment history requested only when
				// customerId is present, not JSON null, and not empty. Otherwise the button keeps
				// its layout state.
				if(! obj.isNull("customerId") && ! obj.getString("customerId").equals("")){
					myButton.setEnabled(true);
				CommentHistoryRSService comHistService = new CommentHistoryRSService(
						activity,""+ obj.getInt("taskId"),mobileNo);
				comHistService.execute();
				}
			
			}else
			{
				// Shown only for the "error" sentinel. Parsing and view failures end in the catch
				// without a toast.
				Toast.makeText(activity,activity.getResources().getString(R.string.something_wrong),Toast.LENGTH_SHORT).show(); 
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		super.onPostExecute(result);
	}

}
