package com.misabex.n9amc.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.misabex.n9amc.alarm.Util;

/**
 * One firing of an Alarm: its time in epoch milliseconds and its status, "A" while it waits and
 * "E" once AlarmReceiver has fired it.
 */
public class AlarmMsg extends AbstractModel {

	public static final String TABLE_NAME = "alarm_msg";
	static final String COL_ALARMID = "alarm_id";
	static final String COL_DATETIME = "datetime";
	static final String COL_STATUS = "status";

	public static final String CREATE_TABLE = Util.concat("CREATE TABLE IF NOT EXISTS ", TABLE_NAME, " (",
			getSql(), COL_ALARMID, " INTEGER, ", COL_DATETIME, " INTEGER, ", COL_STATUS, " TEXT)");

	private long alarmId, dateTime;
	private String status;

	public AlarmMsg() {
	}

	public AlarmMsg(long id) {
		this.id = id;
	}

	@Override
	long save(SQLiteDatabase db) {
		ContentValues cv = new ContentValues();
		cv.put(COL_ALARMID, alarmId);
		cv.put(COL_DATETIME, dateTime);
		cv.put(COL_STATUS, status);
		return id = db.insert(TABLE_NAME, null, cv);
	}

	/**
	 * Writes only the values set on this object, so AlarmReceiver's new AlarmMsg(id) with just a
	 * status keeps the row's alarm and time.
	 */
	@Override
	boolean update(SQLiteDatabase db) {
		ContentValues cv = new ContentValues();
		update(cv);
		if (alarmId > 0)
			cv.put(COL_ALARMID, alarmId);
		if (dateTime > 0)
			cv.put(COL_DATETIME, dateTime);
		if (status != null)
			cv.put(COL_STATUS, status);
		return db.update(TABLE_NAME, cv, COL_ID + " = ?", new String[] { String.valueOf(id) }) == 1;
	}

	/**
	 * The alarm name and time of every message with from <= time < to, earliest first.
	 */
	public static Cursor getReminders(SQLiteDatabase db, long from, long to) {
		return db.rawQuery(Util.concat("SELECT a.", Alarm.COL_NAME, ", m.", COL_DATETIME, " FROM ", TABLE_NAME,
				" m JOIN ", Alarm.TABLE_NAME, " a ON a.", COL_ID, " = m.", COL_ALARMID, " WHERE m.", COL_DATETIME,
				" >= ? AND m.", COL_DATETIME, " < ? ORDER BY m.", COL_DATETIME),
				new String[] { String.valueOf(from), String.valueOf(to) });
	}

	public void setAlarmId(long alarmId) {
		this.alarmId = alarmId;
	}
	public void setDateTime(long dateTime) {
		this.dateTime = dateTime;
	}
	public void setStatus(String status) {
		this.status = status;
	}
}
