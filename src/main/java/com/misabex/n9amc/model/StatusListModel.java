/*
 * Keeps a statuslist table of id and name pairs and answers lookups against it through a DBCreate
 * helper. The three-argument constructor stores the id and name that statusAdd writes; the
 * one-argument constructor leaves those fields and _context null. Lookups return "" or an empty
 * list when nothing matches and log failures through LogTrace instead of throwing.
 */
package com.misabex.n9amc.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.misabex.n9amc.LogTrace;
import com.misabex.n9amc.dao.DBCreate;
import com.misabex.n9amc.dao.DBTables;

import java.util.ArrayList;
import java.util.List;

public class StatusListModel {

	/**
	 * db and readdb are reassigned by the methods, and several of them close db before returning,
	 * so a handle is fetched again on each call.
	 */
	SQLiteDatabase writedb, db, readdb;
	DBCreate myDatabase;
	Context _context;
	String statusid, statusname;
	ContentValues values;

	public StatusListModel(Context _context) {
		myDatabase = new DBCreate(_context);
		readdb = myDatabase.getReadableDatabase();
	}

	public StatusListModel(Context _context, String status_id, String status_name) {
		this._context = _context;
		myDatabase = new DBCreate(_context);
		writedb = myDatabase.getWritableDatabase();
		readdb = myDatabase.getReadableDatabase();
		this.statusid = status_id;
		this.statusname = status_name;
	}

	/**
	 * Same first-row rule as the product table: an empty table, or a first row whose id differs,
	 * leads to an insert, and only a matching first row leads to an update by id. Values come from
	 * the statusid and statusname fields, so an instance built with the one-argument constructor
	 * puts null into both columns.
	 */
	public void statusAdd() {
		try {
			ContentValues values = new ContentValues();
			readdb = myDatabase.getReadableDatabase();
			db = myDatabase.getWritableDatabase();
			String selectQuery = "SELECT  * FROM statuslist";
			Log.e(this.getClass().getName(), "Query created : " + selectQuery);
			Cursor c = readdb.rawQuery(selectQuery, null);
			if (c.moveToFirst()) {
				if (c.getString(c.getColumnIndex(DBTables.KEY_STATUS_ID))
						.equals(statusid)) {
					values.put(DBTables.KEY_STATUS_ID, statusid);

					values.put(DBTables.KEY_STATUS_NAME, statusname);

					db.update("statuslist", values,
							DBTables.KEY_STATUS_ID + "=?",
							new String[] { String.valueOf(statusid) });

				} else {
					values.put(DBTables.KEY_STATUS_ID, statusid);
					values.put(DBTables.KEY_STATUS_NAME, statusname);
					Log.d("Values Inserted : ", values.toString());

					db.insert("statuslist", null, values);
				}

			} else {
				values.put(DBTables.KEY_STATUS_ID, statusid);
				values.put(DBTables.KEY_STATUS_NAME, statusname);

				db.insert("statuslist", null, values);

			}
			// Both handles are closed on success; the catch closes only db.
			db.close();
			readdb.close();

		} catch (Exception e) {
			db.close();

			LogTrace.logTrace(_context, "" + e.getCause(), "StatusListModel",
					"statusAdd", "" + e.getMessage());
		}

	}

	// Getting all statuses
	public List<String> getAllStatusList() {
		// Collects column 1 of every row in table order; an empty table or a failed query yields
		// an empty list.
		List<String> statusList = new ArrayList<String>();
		try {

			// Select All Query
			String selectQuery = "SELECT  * FROM statuslist";

			db = myDatabase.getReadableDatabase();

			Cursor cursor = db.rawQuery(selectQuery, null);
			while (cursor.moveToNext()) {
				statusList.add(cursor.getString(1));
			}
			db.close();
		} catch (Exception e) {
			db.close();

			LogTrace.logTrace(_context, "" + e.getCause(), "StatusListModel",
					"getAllStatusList", "" + e.getMessage());
		}
		return statusList;
	}

	// search status id exist or not
	public boolean searchStatusId(String statusid) {
		try {
			db = myDatabase.getReadableDatabase();
			String selectQuery = "SELECT  * FROM statuslist"
					+ " WHERE "
					+ DBTables.KEY_STATUS_ID + " =?";
			Cursor c = readdb.rawQuery(selectQuery,
					new String[] { String.valueOf(statusid) });
			System.out.println(" Cursor return c =" + c);
			// Returns false only when no row carries this id; a match, or a failure that gets
			// logged, gives true.
			if (c != null && c.getCount() <= 0) {

				Log.d(this.getClass().getName(),
						"Sorry, statusid already exist........");
				return false;
			}
			db.close();
		} catch (Exception e) {
			db.close();

			LogTrace.logTrace(_context, "" + e.getCause(), "StatusListModel",
					"searchStatusId", "" + e.getMessage());
		}
		return true;

	}

	// get the second column of the status row with the given id
	public String getStatusId(String statusid) {
		// Starts as "" so a missing id or a failed query returns an empty string rather than null.
		String val = "";
		try {

			// Select Statment 
			String selectQuery = "SELECT  * FROM statuslist"
					+ " WHERE "
					+ DBTables.KEY_STATUS_ID + " =?";

			db = myDatabase.getReadableDatabase();

			Cursor cursor = db.rawQuery(selectQuery,
					new String[] { String.valueOf(statusid) });
			if (cursor.moveToFirst()) {

				val = cursor.getString(1);
			} else {
				db.close();
			}

		} catch (Exception e) {
			db.close();

			LogTrace.logTrace(_context, "" + e.getCause(), "StatusListModel",
					"getStatusId", "" + e.getMessage());
		}
		return val;
	}

	// from statusname find statusId
	public String findStatusId(String statusName) {
		// Only the first row with this exact name is used, read at index 2; no match leaves the ""
		// default.
		String statusId = "";
		try {

			// Select Statment 
			String selectQuery = "SELECT  * FROM statuslist"
					+ " WHERE "
					+ DBTables.KEY_STATUS_NAME + " =?";

			db = myDatabase.getReadableDatabase();

			Cursor cursor = db.rawQuery(selectQuery,
					new String[] { String.valueOf(statusName) });
			if (cursor.moveToNext()) {

				statusId = cursor.getString(2);
			} else {
				db.close();
			}

		} catch (Exception e) {
			db.close();

			LogTrace.logTrace(_context, "" + e.getCause(), "StatusListModel",
					"findStatusId", "" + e.getMessage());
		}
		return statusId;
	}

	// trancate status Table
	public Boolean trancateStatus() {
		// Deletes every row only when at least one exists, and returns true whether the delete
		// ran, was skipped, or failed and was logged.
		try {
			String selectQuery = "SELECT  * FROM statuslist";
			db = myDatabase.getReadableDatabase();
			Cursor cursor = db.rawQuery(selectQuery, null);
			if (cursor.moveToFirst()) {
				db.delete("statuslist", null, null);
			}
			db.close();
		} catch (Exception e) {
			db.close();

			LogTrace.logTrace(_context, "" + e.getCause(), "StatusListModel",
					"trancateStatus", "" + e.getMessage());
		}
		return true;
	}
}
