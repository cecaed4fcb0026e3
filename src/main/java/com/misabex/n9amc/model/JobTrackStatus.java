/*
 * Keeps a single tracking on/off flag in the local table jobtrack as the string "yes" or "no", and
 * every update targets the row whose ID is 1. TrackUpdate writes the flag, creating a row set to
 * "yes" first when the table is empty. isStatus reads the flag back and treats anything other than
 * "no" as on. Both methods take handles from the DBCreate helper created in the constructor and
 * never close it.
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
import com.misabex.n9amc.dao.DBTables;

public class JobTrackStatus {
	SQLiteDatabase db;
	Context _context;
	ContentValues values;
	DBCreate myDatabase;
	SQLiteDatabase writedb, readdb;

	public JobTrackStatus(Context _context) {
		this._context = _context;
		this.myDatabase = new DBCreate(_context);
		this.writedb = myDatabase.getWritableDatabase();
		this.readdb = myDatabase.getReadableDatabase();
	}

	public void open() throws SQLException {
		db = myDatabase.getWritableDatabase();
	}

	public void close() {
		myDatabase.close();

	}

	/**
	 * Returns true in every case, including after a logged exception. If the table has rows but
	 * none with ID 1, the update changes nothing.
	 */
	public boolean TrackUpdate(String statusTrackJob) {
		ContentValues values = new ContentValues();
		try {			
			this.readdb = this.myDatabase.getReadableDatabase();
			String selectQuery = "SELECT  * FROM jobtrack";
			Log.e(this.getClass().getName(), "Query created : " + selectQuery);
			Cursor c = readdb.rawQuery(selectQuery, null);
			if (c.moveToFirst()) {
				// update value
				
				values.put(DBTables.KEY_TRACK_STATUS, statusTrackJob);
				// Reuses the constructor's writable handle while reads go through a freshly
				// fetched readable one.
				writedb.update("jobtrack", values,"ID=1", null);
			} else {
				System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>  else part");
				 String statusTrack="yes";
				// insert first time value
				values.put(DBTables.KEY_TRACK_STATUS, statusTrack);
				Log.d("Values Inserted : ", values.toString());
				writedb.insert("jobtrack", null, values);
				
				String selectQuery1 = "SELECT  * FROM jobtrack";

				Cursor c1 = readdb.rawQuery(selectQuery1, null);

				if (c1.moveToFirst()) {
					// update value

					values.put(DBTables.KEY_TRACK_STATUS, statusTrackJob);
					// The inserted row gets statusTrackJob only if it received ID 1; otherwise the
					// "yes" inserted above stays.
					writedb.update("jobtrack", values, "ID=1", null);
				} else {
					System.out.println("somthing went wrong >>>>>>>>>>>.");
				}
				c1.close();

			}
			c.close();
		} catch (Exception e) {
			
			LogTrace.logTrace(_context,""+e.getCause(),"JobTrackStatus","TrackUpdate",""+e.getMessage());
		}
		
		return true;
	}

	public boolean isStatus() {
		boolean trackingOn=true;
		try {
			this.readdb = this.myDatabase.getReadableDatabase();
			String selectQuery = "SELECT  * FROM jobtrack";
			Log.e(this.getClass().getName(), "Query created : " + selectQuery);
			Cursor c = readdb.rawQuery(selectQuery, null);
			// Only the first row is read; with no rows, a null value or an exception, the default
			// true is returned.
			if (c.moveToFirst()) {
				String statusValue=c.getString(1);
				System.out.println(statusValue);
				if (statusValue.equals("yes")) {
					trackingOn = true;
				}else if (statusValue.equals("no")) {
	            trackingOn = false;
				}else
					trackingOn=true;
					
			}
			c.close();
		}catch (Exception e) {			
			LogTrace.logTrace(_context,""+e.getCause(),"JobTrackStatus","isStatus",""+e.getMessage());
		}
		return trackingOn;
	}
	
	
}
