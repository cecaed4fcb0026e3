/*
 * Base for SQLite models keyed by an auto-increment _id. getSql supplies the id column fragment
 * for a table definition, and load and update copy the id to and from rows.
 */
package com.misabex.n9amc.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.misabex.n9amc.alarm.Util;

abstract class AbstractModel {

	protected long id;

	static final String COL_ID = "_id";

	static String getSql() {
		return Util.concat(COL_ID, " INTEGER PRIMARY KEY AUTOINCREMENT, ");
	}

	void update(ContentValues cv) {
		cv.put(COL_ID, id);
	}

	void load(Cursor cur) {
		id = cur.getLong(cur.getColumnIndex(COL_ID));
	}

	abstract long save(SQLiteDatabase db);

	abstract boolean update(SQLiteDatabase db);

	protected void reset() {
		id = 0;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long persist(SQLiteDatabase db) {
		try {
			// With id 5, a failed update returns 0. With id 0, save runs and its result is
			// returned. Any exception returns the current id.
			return id > 0 ? update(db) ? id : 0 : save(db);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return id;
	}

}
