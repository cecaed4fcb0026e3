/*
 * Shows a task list whose rows carry the ticket number, a readable due date, a status colour
 * strip, subject, customer and mobile number, and lets the list be searched. The constructor
 * copies the tasks into three lists: filteredList is what getView binds, taskList is the search
 * pool, and reInitializeList restores the pool after a search with no matches clears it. filter()
 * decides by the query's shape whether to match mobile numbers or subjects, and writes a no-match
 * message into the TextView given to the constructor. Each bound row asks a new StatusListModel
 * for the display text of the task's status.
 */
package com.misabex.n9amc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.misabex.n9amc.model.StatusListModel;
import com.misabex.n9amc.model.Task;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ListAdapter extends BaseAdapter{
	
	/**
	 * Three separate copies: filteredList backs the adapter, taskList is searched,
	 * reInitializeList holds the constructor's items for rebuilding taskList.
	 */
	private List<Task> taskList,filteredList,reInitializeList;
	private Context mContext;
	private Activity mActivity;
	private LayoutInflater inflater;
	private StatusListModel statusListModel;
	private int selectedPos = -1;
	TextView contentShow;
	private SimpleDateFormat dueDate = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z");
	Context context;
	Date result;
	private String value,values;
	 String fontPath = "fonts/OpenSansLight.ttf";
	 String fontPath1 = "fonts/OpenSansSemibold.ttf";
	 Typeface tf,tf1;
	 String numRegex = ".*[0-9].*" ;
	 String  alphaRegex= ".*[A-Z].*";
	
	public ListAdapter() {
	}
	
	/**
	 * The TextView passed in is the message area that filter() clears and fills; it must be
	 * non-null before filter() is called.
	 */
	public ListAdapter(Context context,Activity activity,int textViewResourceId,List<Task> listItems, TextView txt){	
		
		contentShow=txt;
		filteredList = new ArrayList<Task>();
		filteredList.addAll(listItems);
		taskList = new ArrayList<Task>();
		taskList.addAll(filteredList);
		reInitializeList = new ArrayList<Task>();
		reInitializeList.addAll(listItems);
		mContext = context;
		mActivity = activity;
		inflater = LayoutInflater.from(context);
                
	}
	
	public static class ViewHolder
	{
		TextView colorChange;
		TextView sub_text, cust_no, duedate_time, status, taskid, cust_name;
		TextView client_name;
		TextView phn_no;
	}
	
	
	@Override
	public int getCount() {
		return filteredList.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Object getItem(int position) {
		return filteredList.get(position);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewholder;
	
		
		if (convertView == null) 
		{
			viewholder = new ViewHolder();
			// Views and typefaces are set up only for new rows; recycled rows take their holder
			// from the tag set below.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.test_layout, parent,false);
			 tf = Typeface.createFromAsset(
					 convertView.getContext().getAssets(), fontPath);
			 tf1 = Typeface.createFromAsset(
					 convertView.getContext().getAssets(), fontPath1);
			
			viewholder.cust_name = ((TextView)convertView.findViewById(R.id.cust_name));
			viewholder.cust_name.setTypeface(tf);
			viewholder.cust_no = ((TextView)convertView.findViewById(R.id.cust_no));
			viewholder.cust_no.setTypeface(tf);
			viewholder.taskid = ((TextView)convertView.findViewById(R.id.task_id));
			viewholder.taskid.setTypeface(tf);
			viewholder.status = ((TextView)convertView.findViewById(R.id.status));
			viewholder.status.setTypeface(tf);
			viewholder.duedate_time= ((TextView)convertView.findViewById(R.id.due_date));
			viewholder.duedate_time.setTypeface(tf);
			viewholder.sub_text = ((TextView)convertView.findViewById(R.id.subjectText));
			viewholder.sub_text.setTypeface(tf1);
			viewholder.client_name = ((TextView)convertView.findViewById(R.id.clientName));
			viewholder.client_name.setTypeface(tf);		
			viewholder.phn_no = ((TextView)convertView.findViewById(R.id.contact_no));
			viewholder.phn_no.setTypeface(tf);
			viewholder.colorChange = ((TextView)convertView.findViewById(R.id.statusColor));			
			
			convertView.setTag(viewholder);
			
		} 
		else 
		{
			viewholder = (ViewHolder) convertView.getTag();
		}
		
		if (filteredList != null) 
		{
			Task rowItem = (Task) getItem(position);						
			
			// An empty due date shows "No due date"; any other value is reformatted from the
			// stored pattern.
			if(!"".equals(rowItem.getDue_date()))
			{
				try
				{
				// value is set to the raw string before parsing, so if parsing throws, the row
				// shows the stored due date unchanged.
				value=(rowItem.getDue_date());
				SimpleDateFormat parser = new SimpleDateFormat();
				parser.applyPattern("yyyy-MM-dd HH:mm:ss"); 
				Date date = parser.parse(value);
				// The stored "yyyy-MM-dd HH:mm:ss" text is shown as weekday, day, month name,
				// year, then a 12-hour time with seconds and an AM/PM marker.
				SimpleDateFormat convert=new SimpleDateFormat("EEE, dd MMM yyyy 'at' hh:mm:ss a"); 
				value = convert.format(date);
				
				}
				catch(Exception e)
				{	
					e.printStackTrace();
				}
				
			}
			else
			{
				value="No due date";
			}
			// Three statuses each get their own colour on both the strip and the status text; the
			// comparisons are exact and case-sensitive, so "started" falls to the default branch.
			String chkStatus=rowItem.getTaskstatus();
			 if(chkStatus.equals("onHold"))
			 { 
				
				 viewholder.colorChange.setBackgroundColor(Color.parseColor("#800000"));
				 viewholder.status.setTextColor(Color.parseColor("#800000"));			
				 
			 }
			 else if(chkStatus.equals("Started"))
			 {
				 viewholder.colorChange.setBackgroundColor(Color.parseColor("#33cc99"));
				 viewholder.status.setTextColor(Color.parseColor("#33cc99"));
				 
			 }
			 else if(chkStatus.equals("Completed"))
			 {
				 viewholder.colorChange.setBackgroundColor(Color.parseColor("#00BFFF"));
				 viewholder.status.setTextColor(Color.parseColor("#00BFFF"));
				 
			 }
			 else
			 {
				 // Any other status gets the layout's grey strip and plain text back, so a
				 // recycled row keeps no earlier colour.
				 viewholder.colorChange.setBackgroundColor(Color.parseColor("#FFCCCCCC"));
				 viewholder.status.setTextColor(viewholder.taskid.getTextColors());
			 }
			 // The status shown is the text StatusListModel returns for the task's stored status,
			 // while the colour above is chosen from the stored value itself.
			 statusListModel = new StatusListModel(mActivity);
			 String status=statusListModel.getStatusId(""+rowItem.getTaskstatus());
			viewholder.taskid.setText(rowItem.getTtnumber());
			viewholder.status.setText(status);
			viewholder.duedate_time.setText(value);
			viewholder.sub_text.setText(rowItem.getTask_subject());
			viewholder.client_name.setText(rowItem.getCustomer_name());
			viewholder.phn_no.setText(rowItem.getMobile_no());
		}

		return convertView;
	}

	// Filters by mobile number for numeric input, otherwise by subject
	public void filter(String charText) {
		// Clearing first means the no-match message stays only while the latest query has no
		// results.
		contentShow.setText("");
		
		if (taskList.isEmpty())
		{
			taskList = new ArrayList<Task>(reInitializeList);
		}

		String charTextLower = charText.toLowerCase();
		
		filteredList.clear();
		if (charTextLower.length() == 0) 
		{			
			filteredList.addAll(taskList);

		} else 
		{        
				// A query that isNumeric accepts, such as "98", is matched as a substring of the
				// mobile number; anything else, such as "+91" or "repair", is matched
				// case-insensitively against the subject.
				if(isNumeric(charTextLower))
				{
				for (Task ts : taskList) 
				{

					if (ts.getMobile_no().contains(charTextLower)) 
					{
							filteredList.add(ts);
					}
				}
			} else {
				for (Task ts : taskList) {

					if (ts.getTask_subject().toLowerCase().contains(charTextLower)) {
							filteredList.add(ts);
						}
					}
				}
			

		}
		
		// With no matches the pool is cleared so the next filter() call reloads it from
		// reInitializeList, and the message area explains the empty list.
		if(filteredList.isEmpty())
		{
			taskList.clear();
			contentShow.setText("There is no more matching data ");
		}

		notifyDataSetChanged();
	}
	
	/**
	 * Accepts an optional minus sign, digits and an optional fractional part: "98" and "-2.5"
	 * match, "2." does not.
	 */
	public static boolean isNumeric(String str){
	    return str.matches("-?\\d+(\\.\\d+)?");  //match a number with optional '-' and decimal.
	}
	
}
