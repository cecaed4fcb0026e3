/*
 * Loads one task by its number through TaskManipulation and writes its fields into the views of
 * the given activity's detail screen. The allocation time shown is the Ddate argument, not a task
 * field. If the task has no customer name, the views are left alone and an alert dialog and a
 * toast are shown instead. Any exception is logged through LogTrace and swallowed, so the
 * constructor never throws.
 */
package com.misabex.n9amc;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.misabex.n9amc.model.StatusListModel;
import com.misabex.n9amc.model.Task;
import com.misabex.n9amc.model.TaskManipulation;

public class TaskDetailViewSetter {
	Activity activity;
	TextView taskId,address,description,task_allocate_time,customer_latitude,customer_longitude,task_status,taskSubject;
	EditText custId;
	Button CustomerName, cust_name_calling,mobileNoSet,myButton;
	StatusListModel statusListModel ;
	String dusdates;
	
	/**
	 * All the work happens in the constructor, so building the object is what fills the screen;
	 * ttnumber selects the task and Ddate is shown exactly as given.
	 */
	TaskDetailViewSetter(Activity _activity,String ttnumber,String mblno,String Ddate )
	{
		try{
			activity = _activity;
			TaskManipulation ta = new TaskManipulation(_activity);
			
			// A null customer name is treated as "no such task".
			Task task = ta.getTask(ttnumber);		
			statusListModel = new StatusListModel(_activity);
			if (task.getCustomer_name() != null) {			
				
				statusListModel.getStatusId(""+task.getTaskstatus());
				
				// The views are looked up in the activity's current content view, so the layout
				// with these ids must be set before this object is built; a missing id gives null,
				// and the resulting exception is only logged, leaving the screen partly filled.
				taskId = (TextView) activity.findViewById(R.id.taskid_edit);
				CustomerName = (Button) activity.findViewById(R.id.cust_name_calling); 
				mobileNoSet = ( Button ) activity.findViewById( R.id.cust_name_calling );			
				taskSubject = (TextView) activity.findViewById( R.id.task_subject );
				custId = ( EditText ) activity.findViewById( R.id.customer_id_edit );
				description = (TextView) activity.findViewById(R.id.task_description);
				address = (TextView) activity.findViewById(R.id.address); 
				task_allocate_time = (TextView) activity.findViewById(R.id.task_allocate_time);
				customer_latitude = (TextView) activity.findViewById(R.id.customer_latitude);
				customer_longitude = (TextView) activity.findViewById(R.id.customer_longitude);		
				myButton = (Button) activity.findViewById( R.id.landmark_modify );
				
				// Each value is joined to an empty string so that numbers and nulls show as text,
				// for example a null subject shows as "null".
				taskId.setText( "" + task.getTtnumber() );			
				CustomerName.setText( "" + task.getCustomer_name() );
				taskSubject.setText( "" + task.getTask_subject() );
				custId.setText( "" + task.getCustId() );
				description.setText("" + task.getTask_description());
				address.setText( "" + task.getAddress() );
				task_allocate_time.setText( "" + Ddate);
				customer_latitude.setText( "" + task.getClient_latitude() );
				customer_longitude.setText( "" + task.getClient_longitude() );
				// The landmark button is enabled only on this path, once a task has been found and
				// shown.
				myButton.setEnabled(true);

			} else {			
				// For a missing task, both a dialog and a short toast appear.
				showMessage("There are no such data available");
				Toast.makeText(_activity,"Something is Wrong, Please try again",Toast.LENGTH_SHORT).show();			
			}

		}catch(Exception e){
			// The cause and message are logged and the exception is dropped, so callers cannot
			// tell whether the screen was filled.
			LogTrace.logTrace(activity, ""+e.getCause(), "TaskDetailViewSetter", " TaskDetailViewSetter", ""+e.getMessage());
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Shows a modal dialog titled Alert whose single OK button only dismisses it; it relies on the
	 * activity field, which the constructor sets before anything else can fail.
	 */
	public void showMessage(String msg ){

		AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
		alertDialog.setTitle("Alert");
		alertDialog.setMessage(msg);

		// Setting OK Button
		alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		 // Showing Alert Message
		alertDialog.show(); 

	}
}
