/*
 * Stores, updates, deletes and queries rows of the SQLite table task through the DBCreate helper,
 * converting between Task objects and ContentValues or cursor rows. Writes go through addTask,
 * which chooses insert, update or delete from the incoming task's deletion flag and whether its
 * ttnumber is already stored. The read methods filter by technician mobile number, status or
 * ttnumber, and two of them split rows by how many whole hours separate the stored start date from
 * a caller-supplied time. Each method fetches its own handle from the helper into the shared
 * fields db or readdb and reassigns the shared selectQuery, so no call relies on values left by an
 * earlier one; several methods close the helper afterwards, and the next call fetches a fresh
 * handle. Cursor rows are read by column position, so they follow the column order of the task
 * table.
 */
package com.misabex.n9amc.model;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.widget.Toast;

import com.misabex.n9amc.GPSTracker;
import com.misabex.n9amc.LogTrace;
import com.misabex.n9amc.R;
import com.misabex.n9amc.dao.DBCreate;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One instance wraps one DBCreate helper built from the Context passed in, and the same Context is
 * used for Toast messages and LogTrace error logging.
 */
public class TaskManipulation {

	/**
	 * db and readdb are overwritten by each method that uses them before any query runs; writedb
	 * is assigned only in the constructor.
	 */
	SQLiteDatabase db,writedb,readdb;
	/**
	 * Filled only by updateTask; addTask and taskStatusChanged build their own local ContentValues
	 * instead.
	 */
	ContentValues values;
	DBCreate myDatabase;
	String name;
	String mbl_no;
	String landmark;
	String addr;
	String start_date;
	String due_date;
	String tasksubject;
	String taskdesc;
	String taskReso;
	String techmobile;
	String taskstatus;
	/**
	 * Shared query text that each query method assigns just before running it, so its value
	 * between calls has no meaning.
	 */
	String selectQuery;
	String client_longitude;
	String client_latitude;
	String custId;
	String taskId;
	Context _context;
	
	/**
	 * Fetches a writable and a readable handle from the helper as soon as an instance is made,
	 * although the methods below fetch fresh handles anyway.
	 */
	public TaskManipulation(Context context) {
		_context = context;
		myDatabase = new DBCreate(_context);
		writedb = myDatabase.getWritableDatabase();
		readdb=myDatabase.getReadableDatabase();


	}
	/**
	 * Only sets db; every method below assigns its own handle first, so none of them needs open to
	 * be called beforehand.
	 */
	public void open() throws SQLException {
		db = myDatabase.getWritableDatabase();

	}
	/**
	 * Closes the helper; methods called afterwards fetch a new handle through the helper before
	 * querying.
	 */
	public void close() {
		myDatabase.close();
	}


	/**
	 * Upserts one task keyed by ttnumber according to its deletion flag: an existing ttnumber
	 * flagged "1" is deleted, an existing one otherwise has all eighteen listed columns
	 * overwritten, and an unknown ttnumber is inserted only when the flag is "0". For example,
	 * ttnumber 101 already stored with flag "0" is updated in place, while a new ttnumber 202 with
	 * flag "1" writes nothing. Errors are logged through LogTrace and never thrown to the caller.
	 */
	public void addTask(Task task) {
		try {
			ContentValues values = new ContentValues();
			readdb = myDatabase.getReadableDatabase();
			db = myDatabase.getWritableDatabase();
			String selectQuery = "SELECT  * FROM task";
			Log.e(getClass().getName(), "Query created : " + selectQuery);
			// This scan of the whole table only tells an empty table from a non-empty one; with an
			// empty table the ttnumber search is skipped and the insert rule applies directly.
			Cursor c = readdb.rawQuery(selectQuery, null);
			if (c.moveToFirst()) {
				// searchTask also answers true when its own query throws, so such a failure sends
				// the task down the update-or-delete path rather than the insert path.
				if(searchTask(""+task.getTtnumber())){
					if ("1".equals(task.getIsDeleted())) {
						// A failed deletion is printed and swallowed here so that execution still
						// reaches the cursor and handle closing below.
						try {
							deleteTask(""+task.getTtnumber());
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {

						values.put("ttnumber", task.getTtnumber());
						values.put("customername", task.getCustomer_name());
						values.put("mobileno", task.getMobile_no());
						values.put("landmark", task.getLandmark());
						values.put("address", task.getAddress());
						values.put("start_date", task.getStart_date());
						values.put("due_date", task.getDue_date());
						values.put("task_subject", task.getTask_subject());
						values.put("task_description", task.getTask_description());
						values.put("task_resolve", task.getTask_resolution());
						values.put("tech_mobile", task.getTech_mobile());
						values.put("tech_status", task.getTaskstatus());
						values.put("tech_custid", task.getCustId());
						values.put("tech_cust_taskid", task.getCust_taskId());
						values.put("tech_latitude", task.getClient_latitude());
						values.put("tech_longitude", task.getClient_longitude());
						values.put("tech_issms", task.getClient_issms());
						values.put("tech_client_overdue", task.getClientOverDue());

						// Matches on ttnumber, the same key searchTask looked up, so every stored
						// row with this ttnumber receives the new values.
						db.update("task", values, "ttnumber = ?", new String[] { String.valueOf(task.getTtnumber()) });

					}
				}
				else{

					// A task that is not yet stored but already flagged deleted is ignored rather
					// than inserted.
					if ("0".equals(""+task.getIsDeleted())) {
						values.put("ttnumber", task.getTtnumber());
						values.put("customername", task.getCustomer_name());
						values.put("mobileno", task.getMobile_no());
						values.put("landmark", task.getLandmark());
						values.put("address", task.getAddress());
						values.put("start_date", task.getStart_date());
						values.put("due_date", task.getDue_date());
						values.put("task_subject", task.getTask_subject());
						values.put("task_description", task.getTask_description());
						values.put("task_resolve", task.getTask_resolution());
						values.put("tech_mobile", task.getTech_mobile());
						values.put("tech_status", task.getTaskstatus());
						values.put("tech_custid", task.getCustId());
						values.put("tech_cust_taskid", task.getCust_taskId());
						values.put("tech_latitude", task.getClient_latitude());
						values.put("tech_longitude", task.getClient_longitude());
						values.put("tech_issms", task.getClient_issms());
						values.put("tech_client_overdue", task.getClientOverDue());
						Log.d("Values Inserted : ", values.toString());
						db.insert("task", null, values);
					}
				}
			} else {
				// Empty table: same insert rule as the branch above, applied without a search.
				if ("0".equals(""+task.getIsDeleted())) {
					values.put("ttnumber", task.getTtnumber());
					values.put("customername", task.getCustomer_name());
					values.put("mobileno", task.getMobile_no());
					values.put("landmark", task.getLandmark());
					values.put("address", task.getAddress());
					values.put("start_date", task.getStart_date());
					values.put("due_date", task.getDue_date());
					values.put("task_subject", task.getTask_subject());
					values.put("task_description", task.getTask_description());
					values.put("task_resolve", task.getTask_resolution());
					values.put("tech_mobile", task.getTech_mobile());
					values.put("tech_status", task.getTaskstatus());
					values.put("tech_custid", task.getCustId());
					values.put("tech_cust_taskid", task.getCust_taskId());
					values.put("tech_latitude", task.getClient_latitude());
					values.put("tech_longitude", task.getClient_longitude());
					values.put("tech_issms", task.getClient_issms());
					values.put("tech_client_overdue", task.getClientOverDue());
					db.insert("task", null, values);
				}
			}
			// The helper is closed after every successful addTask, so the next method call runs on
			// a newly fetched handle.
			c.close();
			db.close();
			myDatabase.close();

		} catch (Exception e) {
			// e.getCause() and e.getMessage() may be null, so both are concatenated with an empty
			// string, which yields the text "null" when absent.
			LogTrace.logTrace(_context, e.getCause()+"", "TaskManipulation", "addTask", e.getMessage()+"" );
			db.close();
			myDatabase.close();

		}
	}

	/**
	 * Returns every row whose tech_status equals the given value, including rows with status "5"
	 * that getAllTask and the date-based queries skip. Only columns 0 to 16 are copied, so the
	 * values read by isSms and getOverdueValue stay unset on these Task objects. An empty list
	 * comes back when nothing matches or the query fails.
	 */
	public List<Task> getOpenTask(String status) {

		List<Task> taskList = new ArrayList<Task>();
		try{
			selectQuery = "SELECT  * FROM task WHERE tech_status = ?";

			db = myDatabase.getReadableDatabase();
			Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(status) });
			while (cursor.moveToNext()) {
				Task task=new Task();
				// Integer.parseInt throws on a null or non-numeric id; the catch then returns
				// whatever rows were gathered before that point.
				task.setTaskid(Integer.parseInt(cursor.getString(0)));
				task.setTtnumber(cursor.getString(1));
				task.setCustomer_name(cursor.getString(2));
				task.setMobile_no(cursor.getString(3));
				task.setLandmark(cursor.getString(4));
				task.setAddress(cursor.getString(5));
				task.setStart_date(cursor.getString(6));
				task.setDue_date(cursor.getString(7));
				task.setTask_subject(cursor.getString(8));
				task.setTask_description(cursor.getString(9));
				task.setTask_resolution(cursor.getString(10));
				task.setTech_mobile(cursor.getString(11));
				task.setTaskstatus(cursor.getString(12));
				task.setCustId(cursor.getString(13));
				task.setCust_taskId(cursor.getString(14));
				task.setClient_latitude(cursor.getString(15));
				task.setClient_longitude(cursor.getString(16));
				taskList.add(task);
			}
			cursor.close();
		}catch(Exception e)
		{
			db.close();
			myDatabase.close();

			LogTrace.logTrace(_context, e.getCause()+"", "TaskManipulation", "getOpenTask", e.getMessage()+"" );
		}
		return taskList;
	}

	/**
	 * Returns this technician's tasks whose start date lies more than 24 whole hours before
	 * sateliteDate, leaving out rows whose status is "5".
	 */
	@SuppressLint("SimpleDateFormat")
	public List<Task> getPendingTask(String mblno, String sateliteDate) {


		List<Task> taskList = new ArrayList<Task>();
		new GPSTracker(_context);
		try{
			selectQuery = "SELECT  * FROM task WHERE tech_mobile = ?";
			db = myDatabase.getReadableDatabase();
			Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(mblno) });
			if(cursor != null)
			{
				while (cursor.moveToNext()) {
					// Column 6 holds the start date and must be in yyyy-MM-dd HH:mm:ss form, while
					// sateliteDate must be in dd-MM-yyyy HH:mm:ss form.
					String value = cursor.getString(6);

					SimpleDateFormat formatd1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					SimpleDateFormat formatd2 = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");

					Date d1 = null;
					Date d2 = null;

					// A row whose start date fails to parse is skipped; if sateliteDate itself
					// cannot be parsed, every row is skipped and the list stays empty.
					try {
						d1 = formatd1.parse(value);
						d2 = formatd2.parse(sateliteDate);
					} catch (ParseException e) {
						e.printStackTrace();
						continue;
					}

					//in milliseconds
					long diff = d2.getTime() - d1.getTime();
					long diffSeconds = diff / 1000 % 60;
					long diffMinutes = diff / (60 * 1000) % 60;
					// Integer division truncates toward zero: a gap of 90,000,000 ms gives 25
					// hours and the row is pending, while any gap from 86,400,000 ms up to
					// 89,999,999 ms gives exactly 24 and the row lands in neither this list nor
					// the one from getNewTask.
					long diffHours = diff / (60 * 60 * 1000);

					if(diffHours > 24) {

						Task task=new Task();

						// The status test comes after the age test, so a row with status "5" never
						// enters the list whatever its age.
						if(!"5".equals(cursor.getString(12))){
							task.setTaskid(Integer.parseInt(cursor.getString(0)));
							task.setTtnumber(cursor.getString(1));
							task.setCustomer_name(cursor.getString(2));
							task.setMobile_no(cursor.getString(3));
							task.setLandmark(cursor.getString(4));
							task.setAddress(cursor.getString(5));
							task.setStart_date(cursor.getString(6));
							task.setDue_date(cursor.getString(7));
							task.setTask_subject(cursor.getString(8));
							task.setTask_description(cursor.getString(9));
							task.setTask_resolution(cursor.getString(10));
							task.setTech_mobile(cursor.getString(11));
							task.setTaskstatus(cursor.getString(12));
							task.setCustId(cursor.getString(13));
							task.setCust_taskId(cursor.getString(14));
							task.setClient_latitude(cursor.getString(15));
							task.setClient_longitude(cursor.getString(16));
							taskList.add(task);
						}

					}

				}
				cursor.close();
			}

		}catch(Exception e)
		{
			db.close();
			myDatabase.close();

			LogTrace.logTrace(_context, e.getCause()+"", "TaskManipulation", "getPendingTask", e.getMessage()+"" );
		}
		return taskList;
	}

	/**
	 * Counterpart of getPendingTask for tasks started fewer than 24 whole hours before
	 * sateliteDate; a start date later than sateliteDate gives a zero or negative hour count and
	 * also counts as new.
	 */
	@SuppressLint("SimpleDateFormat")
	public List<Task> getNewTask(String mblno,String sateliteDate) {

		List<Task> taskList = new ArrayList<Task>();
		try{
			selectQuery = "SELECT  * FROM task WHERE tech_mobile = ?";

			db = myDatabase.getReadableDatabase();
			Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(mblno) });
			if(cursor != null) {
				while (cursor.moveToNext()) {
					String value = cursor.getString(6);


					SimpleDateFormat formatd1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					SimpleDateFormat formatd2 = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");

					Date d1 = null;
					Date d2 = null;

					try {
						d1 = formatd1.parse(value);

						d2 = formatd2.parse(sateliteDate);
					} catch (ParseException e) {
						e.printStackTrace();
						continue;
					}

					//in milliseconds
					long diff = d2.getTime() - d1.getTime();
					long diffSeconds = diff / 1000 % 60;
					long diffMinutes = diff / (60 * 1000) % 60;
					long diffHours = diff / (60 * 60 * 1000);
					//=======finding difference between two date========================

					if(diffHours < 24) {

						Task task=new Task();
						if(!"5".equals(cursor.getString(12))){
							task.setTaskid(Integer.parseInt(cursor.getString(0)));
							task.setTtnumber(cursor.getString(1));
							task.setCustomer_name(cursor.getString(2));
							task.setMobile_no(cursor.getString(3));
							task.setLandmark(cursor.getString(4));
							task.setAddress(cursor.getString(5));
							task.setStart_date(cursor.getString(6));
							task.setDue_date(cursor.getString(7));
							task.setTask_subject(cursor.getString(8));
							task.setTask_description(cursor.getString(9));
							task.setTask_resolution(cursor.getString(10));
							task.setTech_mobile(cursor.getString(11));
							task.setTaskstatus(cursor.getString(12));
							task.setCustId(cursor.getString(13));
							task.setCust_taskId(cursor.getString(14));
							task.setClient_latitude(cursor.getString(15));
							task.setClient_longitude(cursor.getString(16));
							taskList.add(task);
						}
					}else{
						// Shown once for every row aged 24 hours or more, including rows with
						// status "5", so the method must be called on a thread that can show a
						// Toast.
						Toast.makeText(_context, _context.getResources().getString(R.string.new_task_assign), Toast.LENGTH_SHORT).show();
					}
				}
				cursor.close();
			}
		}catch(Exception e)
		{
			db.close();
			myDatabase.close();
			LogTrace.logTrace(_context, e.getCause()+"", "TaskManipulation", "getNewTask", e.getMessage()+"" );
		}
		return taskList;
	}
	/**
	 * Same filter and column mapping as getOpenTask; the two return different rows only because
	 * callers pass different status values.
	 */
	public List<Task> getCloseTask(String status) {

		List<Task> taskList = new ArrayList<Task>();
		try{
			selectQuery = "SELECT  * FROM task WHERE tech_status = ?";

			db = myDatabase.getReadableDatabase();
			Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(status) });
			while (cursor.moveToNext()) {
				Task task=new Task();
				task.setTaskid(Integer.parseInt(cursor.getString(0)));
				task.setTtnumber(cursor.getString(1));
				task.setCustomer_name(cursor.getString(2));
				task.setMobile_no(cursor.getString(3));
				task.setLandmark(cursor.getString(4));
				task.setAddress(cursor.getString(5));
				task.setStart_date(cursor.getString(6));
				task.setDue_date(cursor.getString(7));
				task.setTask_subject(cursor.getString(8));
				task.setTask_description(cursor.getString(9));
				task.setTask_resolution(cursor.getString(10));
				task.setTech_mobile(cursor.getString(11));
				task.setTaskstatus(cursor.getString(12));
				task.setCustId(cursor.getString(13));
				task.setCust_taskId(cursor.getString(14));
				task.setClient_latitude(cursor.getString(15));
				task.setClient_longitude(cursor.getString(16));
				taskList.add(task);
			}
			cursor.close();

		}catch (Exception e) {
			db.close();
			myDatabase.close();
			LogTrace.logTrace(_context, e.getCause()+"", "TaskManipulation", "getCloseTask", e.getMessage()+"" );
		}
		return taskList;
	}

	/**
	 * Returns a Task filled from the row with this ttnumber; when several rows match, the last one
	 * wins, and when none match, the freshly constructed Task is returned with its default field
	 * values.
	 */
	public Task getTask(String ttNumber) {

		Task task=new Task();
		try{
			selectQuery = "SELECT  * FROM task WHERE ttnumber = ?";
			db = myDatabase.getReadableDatabase();
			Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(ttNumber) });
			System.out.println("Cursorrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrr"+cursor);
			if(cursor != null){
				while (cursor.moveToNext()) {

					task.setTaskid(Integer.parseInt(cursor.getString(0)));
					task.setTtnumber(cursor.getString(1));
					task.setCustomer_name(cursor.getString(2));
					task.setMobile_no(cursor.getString(3));
					task.setLandmark(cursor.getString(4));
					task.setAddress(cursor.getString(5));
					task.setStart_date(cursor.getString(6));
					task.setDue_date(cursor.getString(7));
					task.setTask_subject(cursor.getString(8));
					task.setTask_description(cursor.getString(9));
					task.setTask_resolution(cursor.getString(10));
					task.setTech_mobile(cursor.getString(11));
					task.setTaskstatus(cursor.getString(12));
					task.setCustId(cursor.getString(13));
					task.setCust_taskId(cursor.getString(14));
					task.setClient_latitude(cursor.getString(15));
					task.setClient_longitude(cursor.getString(16));
				}
				cursor.close();
			}
		}catch(Exception e)
		{
			db.close();
			myDatabase.close();

			LogTrace.logTrace(_context, e.getCause()+"", "TaskManipulation", "getTask", e.getMessage()+"" );
		}
		return task;
	}
	/**
	 * All tasks for one technician mobile number except those whose status is "5", with no date
	 * test applied.
	 */
	public List<Task> getAllTask(String mblno) {
		List<Task> taskList = new ArrayList<Task>();
		try{
		selectQuery = "SELECT  * FROM task WHERE tech_mobile = ?";

		db = myDatabase.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(mblno) });
		while (cursor.moveToNext()) {
			Task task=new Task();

			if(!"5".equals(cursor.getString(12))){

				task.setTaskid(Integer.parseInt(cursor.getString(0)));
				task.setTtnumber(cursor.getString(1));
				task.setCustomer_name(cursor.getString(2));
				task.setMobile_no(cursor.getString(3));
				task.setLandmark(cursor.getString(4));
				task.setAddress(cursor.getString(5));
				task.setStart_date(cursor.getString(6));
				task.setDue_date(cursor.getString(7));
				task.setTask_subject(cursor.getString(8));
				task.setTask_description(cursor.getString(9));
				task.setTask_resolution(cursor.getString(10));
				task.setTech_mobile(cursor.getString(11));
				task.setTaskstatus(cursor.getString(12));
				task.setCustId(cursor.getString(13));
				task.setCust_taskId(cursor.getString(14));
				task.setClient_latitude(cursor.getString(15));
				task.setClient_longitude(cursor.getString(16));
				taskList.add(task);
			}
		}
		cursor.close();
		}catch (Exception e) {
			db.close();
			myDatabase.close();
			LogTrace.logTrace(_context, e.getCause()+"", "TaskManipulation", "getAllTask", e.getMessage()+"" );
		}
		return taskList;
	}


	/**
	 * Rewrites only nine identity and description columns of the row whose id equals
	 * task.getTaskid(); dates, status, coordinates and flags keep their stored values. The return
	 * value is the number of rows updated, 0 when the id is not stored.
	 */
	public int updateTask(Task task) {
		try{
		db = myDatabase.getReadableDatabase();

		values = new ContentValues();
		values.put("ttnumber", task.getTtnumber());
		values.put("customername", task.getCustomer_name());
		values.put("mobileno", task.getMobile_no());
		values.put("landmark", task.getLandmark());
		values.put("address", task.getAddress());
		values.put("task_subject", task.getTask_subject());
		values.put("task_description", task.getTask_description());
		values.put("task_resolve", task.getTask_resolution());
		values.put("tech_mobile", task.getTech_mobile());

		}catch(Exception e)
		{
			LogTrace.logTrace(_context, e.getCause()+"", "TaskManipulation", "updateTask", e.getMessage()+"" );
		}
		return db.update("task", values, "id = ?", new String[] { String.valueOf(task.getTaskid()) });
	}


	/**
	 * Removes every row whose status is "5" and returns true whether or not any row was removed or
	 * the delete failed.
	 */
	public boolean deleteStatusChangedTask() {
		try{
		db = myDatabase.getReadableDatabase();
		db.delete("task", "tech_status = ?",new String[] { "5" });
		}catch(Exception e)
		{
			db.close();
			myDatabase.close();

			LogTrace.logTrace(_context, e.getCause()+"", "TaskManipulation", "deleteStatusChangedTask", e.getMessage()+"" );
		}
		return true;
	}
	/**
	 * Deletes all rows with this ttnumber; addTask calls it for tasks flagged deleted. It returns
	 * true in every case, so callers cannot tell a miss from a deletion.
	 */
	public boolean  deleteTask(String ttNumber) {

		try{
			db = myDatabase.getReadableDatabase();

			db.delete("task", "ttnumber = ?",new String[] { ""+ttNumber});

		}catch(Exception e)
		{
			LogTrace.logTrace(_context, e.getCause()+"", "TaskManipulation", "deleteTask", e.getMessage()+"" );
		}
		return true;
	}



	/**
	 * Counts rows by opening a cursor over the whole table and reading its size; returns 0 when
	 * the query fails.
	 */
	public int getTaskCount() {

		Cursor cursor = null;
		int count = 0;
		try{
		String countQuery = "SELECT  * FROM task";
		db = myDatabase.getReadableDatabase();
		cursor = db.rawQuery(countQuery, null);
		count = cursor.getCount();
		cursor.close();
		}catch(Exception e)
		{
			db.close();
			myDatabase.close();

			LogTrace.logTrace(_context, e.getCause()+"", "TaskManipulation", "getTaskCount", e.getMessage()+"" );
		}
		return count;
	}

	/**
	 * Returns false only when the query ran and matched no row; a match, a null cursor or an
	 * exception all yield true, which addTask reads as the ttnumber being stored.
	 */
	public boolean searchTask(String ttNumber) {
		try{
			readdb = myDatabase.getReadableDatabase();
			selectQuery = "SELECT  * FROM task WHERE ttnumber = ?";
			Cursor c = readdb.rawQuery(selectQuery, new String[] { String.valueOf(ttNumber) });
			System.out.println(" Cursor return c ="+c);
			if (c != null) {	
				if ( c.getCount() <= 0) {
					Log.d(getClass().getName(),"Sorry, Ttnumber already exist........");
					c.close();
					return false;
				}
				c.close();
			}
		}catch (Exception e) {
			LogTrace.logTrace(_context, e.getCause()+"", "TaskManipulation", "searchTask", e.getMessage()+"" );
		}
		return true;
	}
	/**
	 * Returns the ttnumber in column 1 of the last row carrying the given status, or the status
	 * argument itself when no row matches; with no row in status "3", for example, the result is
	 * "3".
	 */
	public String getTaskStatusTT(String taskstatusid) {
		String ttNumber=taskstatusid;
		System.out.println("mmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmm"+taskstatusid);
		try{
		readdb=myDatabase.getReadableDatabase();
		selectQuery="SELECT  * FROM task WHERE tech_status = ?";
		Cursor cursor= readdb.rawQuery(selectQuery, new String[] { String.valueOf(taskstatusid) });
		while(cursor.moveToNext()){
			ttNumber = cursor.getString(1);
		}
		cursor.close();
		}catch (Exception e) {
			LogTrace.logTrace(_context, e.getCause()+"", "TaskManipulation", "getTaskStatusTT", e.getMessage()+"" );
		}
		return ttNumber;
	}
	/**
	 * Sets tech_status on every row with this ttnumber and then closes the helper; true means no
	 * exception occurred, even when no row matched.
	 */
	public boolean taskStatusChanged(String ttNumber,String status){

		try{
		ContentValues values = new ContentValues();
		db = myDatabase.getWritableDatabase();

		values.put("tech_status", status);
		db.update("task", values, "ttnumber = ?", new String[] { String.valueOf(ttNumber) });

		db.close();
		myDatabase.close();
		return true;
		}catch (Exception e) {
			db.close();
			myDatabase.close();
			LogTrace.logTrace(_context, e.getCause()+"", "TaskManipulation", "taskStatusChanged", e.getMessage()+"" );
			return false;
		}
	}

	/**
	 * Reads column 17 of the rows with this ttnumber: "1" gives true, "0" gives false, any other
	 * value leaves the earlier answer, and with no row at all the result is false. With duplicate
	 * rows, the last one holding "0" or "1" decides.
	 */
	public boolean isSms(String ttNumber) {
		Boolean result=false;
		try{
			readdb = myDatabase.getReadableDatabase();
			selectQuery="SELECT * FROM task WHERE ttnumber = ?";
			Cursor c= readdb.rawQuery(selectQuery, new String[] { String.valueOf(ttNumber) });
			while(c.moveToNext()){
				if("0".equals(c.getString(17))){
					result=false;
				}
				else if("1".equals(c.getString(17))){
					result=true;
				}
			}
			c.close();
		}catch (Exception e) {
			LogTrace.logTrace(_context, e.getCause()+"", "TaskManipulation", "isSms", e.getMessage()+"" );
		}
		return result;
	}

	/**
	 * The query already restricts rows to this status, so the comparison inside the loop holds for
	 * each returned row and the method reports whether any task currently has that status.
	 */
	public boolean isTaskStatusComment(String taskstatusid) {

		Boolean result=false;

		try{
			readdb = myDatabase.getReadableDatabase();

			selectQuery="SELECT * FROM task WHERE tech_status = ?";

			Cursor c= readdb.rawQuery(selectQuery, new String[] { String.valueOf(taskstatusid) });
			while(c.moveToNext()){
				if(taskstatusid.equals(c.getString(12))){

					result= true;
				}
			}
			c.close();
		}catch (Exception e) {
			LogTrace.logTrace(_context, e.getCause()+"", "TaskManipulation", "isTaskStatusComment", e.getMessage()+"" );
		}
		return result;
	}
	/**
	 * Returns column 18 of the last row with this ttnumber, or null when no row matches or the
	 * query fails.
	 */
	public String getOverdueValue(String ttnumber) {
		String overdue = null;
		System.out.println("mmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmm"+ttnumber);
		try{
		readdb=myDatabase.getReadableDatabase();
		selectQuery="SELECT  * FROM task WHERE ttnumber = ?";
		Cursor cursor= readdb.rawQuery(selectQuery, new String[] { String.valueOf(ttnumber) });
		while(cursor.moveToNext()){
			overdue = cursor.getString(18);
		}
		cursor.close();
		}catch (Exception e) {
			LogTrace.logTrace(_context, e.getCause()+"", "TaskManipulation", "getOverdueValue", e.getMessage()+"" );
		}
		return overdue;
	}

	/**
	 * Returns column 13 of the last matching row, the same position getTask stores as the customer
	 * id; null when nothing matches or the query fails.
	 */
	public String getCustomerid(String ttnumber) {
		String custid=null;
		System.out.println("mmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmm"+custid);
		try{
			readdb=myDatabase.getReadableDatabase();
			selectQuery="SELECT  * FROM task WHERE ttnumber = ?";
			Cursor cursor= readdb.rawQuery(selectQuery, new String[] { String.valueOf(ttnumber) });
			while(cursor.moveToNext()){
				custid = cursor.getString(13);
			}
			cursor.close();
		}catch (Exception e) {
			LogTrace.logTrace(_context, e.getCause()+"", "TaskManipulation", "getCustomerid", e.getMessage()+"" );
		}
		return custid;
	}

	/**
	 * Empties the table when it holds at least one row, then closes the handle but not the helper;
	 * returns true even when the delete fails.
	 */
	public Boolean trancateTask(){
		try{
			String selectQuery = "SELECT  * FROM task";

			db = myDatabase.getReadableDatabase();
			Cursor cursor = db.rawQuery(selectQuery, null);
			if (cursor.moveToFirst()) {
				db.delete("task",null,null);
			}
			cursor.close();
			db.close();
		}catch(Exception e)
		{
			db.close();
			LogTrace.logTrace(_context, e.getCause()+"", "TaskManipulation", "trancateTask", e.getMessage()+"" );
		}
		return true;
	}
}
