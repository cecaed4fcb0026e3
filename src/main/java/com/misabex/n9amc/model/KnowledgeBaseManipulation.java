/*
 * Loads knowledge-base entries from the local table knowledgebase into KnowledgeBaseModel objects,
 * using a handle from the DBCreate helper created by the constructor.
 */
package com.misabex.n9amc.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.misabex.n9amc.LogTrace;
import com.misabex.n9amc.dao.DBCreate;

import java.util.ArrayList;

public class KnowledgeBaseManipulation {
	SQLiteDatabase db;
	String selectQuery,kb_description, kb_title;
	Context _context;
	ContentValues values;
	DBCreate myDatabase;
	SQLiteDatabase writedb, readdb;

	public KnowledgeBaseManipulation(Context _context) {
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
	 * Get all knowledgeBase
	 * 
	 * */
	public ArrayList<KnowledgeBaseModel> getAllKnowledgeBase() {
		ArrayList<KnowledgeBaseModel> kbList = new ArrayList<KnowledgeBaseModel>();

		try {
			String selectQuery = "SELECT * FROM knowledgebase";
			db = this.myDatabase.getReadableDatabase();
			Cursor cursor = db.rawQuery(selectQuery, null);
			// Columns are read by position: 0 is parsed as the integer id, 1 is the title and 2 is
			// the description. A null or non-numeric id throws, and the catch returns the rows
			// collected before that row.
			while (cursor.moveToNext()) {
				KnowledgeBaseModel kb = new KnowledgeBaseModel();
				kb.setId(Integer.parseInt(cursor.getString(0)));
				kb.setKb_title(cursor.getString(1));
				kb.setKb_description(cursor
						.getString(2));
				kbList.add(kb);
			}
			cursor.close();

			return kbList;
		} catch (Exception e) {

			db.close();
			
			LogTrace.logTrace(_context,""+e.getCause(),"KnowledgeBaseManipulation","getAllKnowledgeBase",""+e.getMessage());
		}
		return kbList;

	}
}
