/*
 * Stores open and closed task counts in the tasksgraph table and reads them back as a
 * GraphTaskModel. The three-argument constructor captures both values and opens write and read
 * handles. OpenTaskStore then updates the row whose id is 1 if the table has any row, or inserts
 * one otherwise. getTaskCount and getAllTask each build a new DBCreate from the Context they are
 * given, replacing the myDatabase field.
 */
package com.misabex.n9amc.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.misabex.n9amc.LogTrace;
import com.misabex.n9amc.dao.DBCreate;

import org.json.JSONArray;
import org.json.JSONObject;

public class DashboardTaskStatusModel {

DBCreate myDatabase;
SQLiteDatabase readdb,db;
Context _context;
JSONObject row;
SQLiteDatabase writedb;
JSONArray array;
private String close;
private String open;
ContentValues values;


GraphTaskModel graphTaskModel;

	/**
	 * Only this constructor sets writedb, _context and the open and close values, so OpenTaskStore
	 * depends on it.
	 */
	public DashboardTaskStatusModel(Context context, String open_task, String close_task) {
		super();
		this._context = context;
		myDatabase = new DBCreate(context);
		writedb = myDatabase.getWritableDatabase();
        readdb = myDatabase.getReadableDatabase();
        close = close_task;
		open = open_task;
	}	
	
	public void open() throws SQLException {
		db = myDatabase.getWritableDatabase();
	}

	public void close() {
		myDatabase.close();
	}

	public DashboardTaskStatusModel(Context context) {
		myDatabase = new DBCreate(context);
        readdb = myDatabase.getReadableDatabase();
	}
	
	public DashboardTaskStatusModel() {
		
	 }

	public boolean OpenTaskStore() {
		  
		ContentValues values = new ContentValues();
		try{

            readdb = myDatabase.getReadableDatabase();
			String selectQuery = "SELECT  * FROM tasksgraph";
	        Log.e(this.getClass().getName(), "Query created : "+ selectQuery);
	        Cursor c = readdb.rawQuery(selectQuery, null);
	        if (c.moveToFirst())
	        	
	        {
	        	values.put("open", open);
				values.put("close", close);
				int count = 1;
				// The update targets the row with id 1, so the table is meant to hold one summary
				// row rather than gain a row per call.
				writedb.update("tasksgraph", values, "id" + "='" + count + "'", null);
	        	
	        }else{
	        	values.put("open", open);
				values.put("close", close);
				
				writedb.insert("tasksgraph", null, values);
	        }
	        c.close();
			
		}catch(Exception ex){
			
			// Failures are logged and reported as false. A true result means the insert or update
			// call did not throw, not that a row changed.
			LogTrace.logTrace(_context, ""+ex.getCause(), "DashboardTaskStatusModel", "OpenTaskStore", ""+ex.getMessage());
			return false;
		}
		return true;

	}

	/**
	 * Counts rows by fetching them all and reading the cursor size, so an empty table gives 0.
	 */
	public int getTaskCount(Context mContext) {
		String countQuery = "SELECT  * FROM tasksgraph";
		myDatabase = new DBCreate(mContext);
		db = myDatabase.getReadableDatabase();
		Cursor cursor = db.rawQuery(countQuery, null);
		int count = cursor.getCount();
		cursor.close();
		myDatabase.close();
		return count;
	}
	
	public GraphTaskModel getAllTask(Context _context) {
		graphTaskModel =  new GraphTaskModel();
		myDatabase = new DBCreate(_context);
		readdb = myDatabase.getReadableDatabase();
		
		String selectQuery = "SELECT  * FROM tasksgraph";
		Cursor c = readdb.rawQuery(selectQuery, null);
		if (c != null) {// if there are results
			try {
				// Each row overwrites the same model, so with several rows the last row's values
				// are returned. An empty table returns a model with nothing set.
				if (c.moveToFirst()) {// if there are results
					do {
							graphTaskModel.setClose(c.getString(c.getColumnIndex("close")));
							graphTaskModel.setOpen(c.getString(c.getColumnIndex("open")));
						
						c.moveToNext();
					}

					while (!c.isAfterLast());
				}
				readdb.close();
				c.close();
			} catch (Exception ex) {
				
				LogTrace.logTrace(_context, ""+ex.getCause(), "DashboardTaskStatusModel", "getAllTask", ""+ex.getMessage());
			}
			
		}
		return graphTaskModel;
		
	}

}
