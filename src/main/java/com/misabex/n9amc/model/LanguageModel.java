/*
 * Reads and writes the language table through DBCreate: addLanguageStatus inserts a row,
 * upadateLanguage rewrites the language column of the row with id '1', and getLanguageStatus reads
 * the stored value back. Only the constructor taking a Context sets myDatabase; the empty
 * constructor leaves it null, and every other method dereferences it. Each method fetches its own
 * database handle first, because the insert and update paths close both the handle and myDatabase
 * when they finish.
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

public class LanguageModel {
	DBCreate myDatabase;
	/**
	 * Each method assigns the handle it needs to these fields before using it, so a value left by
	 * an earlier call does not matter.
	 */
	SQLiteDatabase readdb, writedb, db;
	String selectQuery, str = "";
	Context _context;
	ContentValues values;
	
	public LanguageModel() {
	}

	public LanguageModel(Context _context) {
		this._context = _context;
		myDatabase = new DBCreate(_context);
		writedb = myDatabase.getWritableDatabase();
		readdb = myDatabase.getReadableDatabase();
	}

	public void open() throws SQLException {
		db = myDatabase.getWritableDatabase();
	}

	public void close() {
		myDatabase.close();
	}

	
	public void addLanguageStatus() {
		try {
			ContentValues values = new ContentValues();
			readdb = myDatabase.getReadableDatabase();
			db = myDatabase.getWritableDatabase();
			String selectQuery = "SELECT  * FROM language";
			Log.e(getClass().getName(), "Query created : " + selectQuery);

			readdb.rawQuery(selectQuery, null).close();
			System.out.println("==================Insertion===================");
			values.put("language","123");
			db.insert("language", null, values);
			db.close();
			myDatabase.close();

		} catch (Exception e) {
			db.close();
			myDatabase.close();
			LogTrace.logTrace(_context, e.getCause() + "",
					"LanguageModel", "addLanguageStatus", e.getMessage() + "");

		}
	}

	
	/**
	 * Sets the language column on the row whose id is '1'. The count of changed rows is not
	 * checked, so true comes back even when no such row exists; false comes back only when an
	 * exception was caught.
	 */
	public boolean upadateLanguage(String lang_val) {
		boolean result=false;
		try {
			ContentValues values = new ContentValues();
			db = myDatabase.getWritableDatabase();
			values.put("language", lang_val);
			String strFilter = "id=" + "'1'";
			db.update("language", values, strFilter, null);
			db.close();
			myDatabase.close();
			result=true;

		} catch (Exception e) {
			db.close();
			myDatabase.close();
			LogTrace.logTrace(_context, e.getCause() + "",
					"LanguageModel", "upadateLanguage", e.getMessage() + "");

		}
		
		return result;
	}
	public String getLanguageStatus(){
		String lang_val = null;
		try {
			readdb = myDatabase.getReadableDatabase();
			selectQuery = "SELECT  * FROM language";
			Cursor c = readdb.rawQuery(selectQuery, null);
			// Keeps column 1 of the last row read: with rows "a" then "b" the result is "b", and
			// with no rows it stays null.
			while (c.moveToNext()) {
				lang_val = c.getString(1);
			}
			c.close();
			return lang_val;

		} catch (Exception e) {
			readdb.close();
			LogTrace.logTrace(_context, e.getCause() + "", "LanguageModel", "getLanguageStatus", e.getMessage()
					+ "");

		}
		return lang_val;
	}
}
