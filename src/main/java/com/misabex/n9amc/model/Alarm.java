/*
 * Holds one reminder row of the alarm table, with its name and a sound flag. save inserts a new
 * row and keeps the id it gets back, update rewrites the row with that id, and load reads it back
 * from a query or a cursor. The sound flag is stored as the integer 1 or 0.
 */
package com.misabex.n9amc.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.misabex.n9amc.alarm.Util;

/**
 * A reminder: its name and whether it plays the ringtone. Its firing times are AlarmMsg rows.
 */
public class Alarm extends AbstractModel {

	public static final String TABLE_NAME = "alarm";
	static final String COL_NAME = "name";
	static final String COL_SOUND = "sound";

	/**
	 * The columns from getSql() come first, then name as text and sound as an integer that holds 1
	 * or 0.
	 */
	public static final String CREATE_TABLE = Util.concat("CREATE TABLE IF NOT EXISTS ", TABLE_NAME, " (",
			getSql(), COL_NAME, " TEXT, ", COL_SOUND, " INTEGER)");

	private String name;
	private boolean sound;

	public Alarm() {
	}

	public Alarm(long id) {
		this.id = id;
	}

	@Override
	long save(SQLiteDatabase db) {
		ContentValues cv = new ContentValues();
		cv.put(COL_NAME, name);
		cv.put(COL_SOUND, sound ? 1 : 0);
		// The id returned by insert is kept on the object, so a later update or load works on the
		// new row; Android's insert returns -1 when the row can't be added.
		return id = db.insert(TABLE_NAME, null, cv);
	}

	@Override
	boolean update(SQLiteDatabase db) {
		ContentValues cv = new ContentValues();
		// The base class's values go into the ContentValues first, then this class's own two
		// columns.
		update(cv);
		cv.put(COL_NAME, name);
		cv.put(COL_SOUND, sound ? 1 : 0);
		// True only when exactly one row had this id.
		return db.update(TABLE_NAME, cv, COL_ID + " = ?", new String[] { String.valueOf(id) }) == 1;
	}

	/**
	 * Reads the row with this id; false, with the fields unchanged, when there is none.
	 */
	public boolean load(SQLiteDatabase db) {
		Cursor cur = db.query(TABLE_NAME, null, COL_ID + " = ?", new String[] { String.valueOf(id) }, null, null, null);
		try {
			if (cur.moveToFirst()) {
				load(cur);
				return true;
			}
			return false;
		} finally {
			cur.close();
		}
	}

	@Override
	void load(Cursor cur) {
		// The base columns are read first, then this class's own two.
		super.load(cur);
		name = cur.getString(cur.getColumnIndex(COL_NAME));
		// Any stored value other than 1 reads as false.
		sound = cur.getInt(cur.getColumnIndex(COL_SOUND)) == 1;
	}

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public boolean getSound() {
		return sound;
	}
	public void setSound(boolean sound) {
		this.sound = sound;
	}
}
