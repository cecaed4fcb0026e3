/*
 * Keeps an application log in the log table: inserLogStroe appends one entry, logDetails returns
 * every entry as a JSONArray, isLog reports whether any exist, and trancate empties the table.
 * Failures inside the try blocks are passed to LogTrace rather than thrown. In logDetails and
 * isLog, the handle is opened before the try, so a failure there is not caught.
 */
package com.misabex.n9amc.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.misabex.n9amc.LogTrace;
import com.misabex.n9amc.dao.DBCreate;
import com.misabex.n9amc.dao.DBTables;

import org.json.JSONArray;
import org.json.JSONObject;

public class LogStore {
	DBCreate myDatabase;
	SQLiteDatabase readdb, writedb, db;
	Context _context;
	
	public LogStore(Context context) {
		this._context = context;
		myDatabase = new DBCreate(context);
		writedb = myDatabase.getWritableDatabase();
		readdb = myDatabase.getReadableDatabase();
	}
	
	/**
	 * Writes the five values under the DBTables column names and closes the handle.
	 * SQLiteDatabase.insert reports failure by returning -1, and that result is not checked, so a
	 * failed insert goes unnoticed unless it throws.
	 */
	public void inserLogStroe(String logName,String activityName,String functionName,String description,String date_time){
		try {
			db = myDatabase.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put(DBTables.KEY_LOG_ACTIVITY_NAME, activityName);
			values.put(DBTables.KEY_LOG_NAME, logName);
			values.put(DBTables.KEY_LOG_FUNCTION_NAME, functionName);
			values.put(DBTables.KEY_LOG_DESCRIPTION, description);
			values.put(DBTables.KEY_LOG_DATE, date_time);
			db.insert("log", null, values);
			db.close();
			
		} catch (Exception e) {
			db.close();
			LogTrace.logTrace(_context, e.getCause() + "", "Logstore db", "inserLogStroe", e.getMessage()+"");
		}

	}
 
	public JSONArray logDetails(){
		JSONObject jData = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		String selectQuery;
		db = myDatabase.getReadableDatabase();
		selectQuery = "SELECT  * FROM log";
		try {
		Cursor	c = db.rawQuery(selectQuery, null);
			if(c !=null){
				// Columns are read by position 1 through 5, so column 0 is not copied. The table's
				// column order must stay log name, activity, function, description, date to match
				// the JSON keys.
				while (c.moveToNext()) {
					jData = new JSONObject();
					jData.put("log_name", c.getString(1));
					jData.put("activity_name", c.getString(2));
					jData.put("function_name", c.getString(3));
					jData.put("description", c.getString(4));
					jData.put("date", c.getString(5));
					jsonArray.put(jData);
				}
				c.close();
				return jsonArray;
			}
		} catch (Exception e) {
			e.printStackTrace();
			db.close();
			LogTrace.logTrace(
					_context,
					e.getCause() + "",
					"inserLogStroe db",
					"logdetails", e.getMessage()+"");
		}
		return jsonArray;	

	}
	/**
	 * Replaces myDatabase with a new DBCreate for the given context and deletes every row of log.
	 * Returns true even when the delete threw.
	 */
	public Boolean trancate(Context _context){
		try {
			myDatabase = new DBCreate(_context);
			db = myDatabase.getReadableDatabase();
			db.delete("log", null, null);
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
			db.close();
			LogTrace.logTrace(
					_context,
					e.getCause() + "",
					"inserLogStroe db",
					"trancate", e.getMessage()+"");
		}
		return true;
	}

	public String isLog(){
		String syncStatus = "";
		db = myDatabase.getReadableDatabase();
		String selectQuery = "SELECT  * FROM log";
		try {
			Cursor c = db.rawQuery(selectQuery, null);
			// Gives "ok" when at least one row exists and "NotOk" for an empty table; the empty
			// string is returned only if the query threw.
			if (c != null) {
				if (c.moveToFirst()) {
					syncStatus = "ok";
				} else {
					syncStatus = "NotOk";
				}
				c.close();
			} 
		} catch (Exception e) {
			e.printStackTrace();
			LogTrace.logTrace(
					_context,
					e.getCause() + "",
					"inserLogStroe db",
					"isLog", e.getMessage()+"");
		}
		return syncStatus;
	}

}
