package com.misabex.n9amc.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.misabex.n9amc.model.Alarm;
import com.misabex.n9amc.model.AlarmMsg;

/**
 * The app's one database: every DBTables table, and the reminder tables of Alarm and AlarmMsg.
 * Each instance has its own connection, so closing one leaves the others open.
 */
public class DBCreate extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "nineam.db";
	private static final int DATABASE_VERSION = 1;

	public DBCreate(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String[] tables = { DBTables.CREATE_TABLE_LOGIN, DBTables.CREATE_TABLE_TASK,
				DBTables.CREATE_TABLE_GPS_LOCATION, DBTables.CREATE_TABLE_OPEN_TASKS,
				DBTables.CREATE_TABLE_PENDING_TASKS, DBTables.CREATE_TABLE_NEWASSIGNED_TASKS,
				DBTables.CREATE_TABLE_TASKS_GRAPH, DBTables.CREATE_TABLE_TASK_HISTORY,
				DBTables.CREATE_TABLE_JOB_TRACK, DBTables.CREATE_TABLE_INVOICE_DETAIL,
				DBTables.CREATE_TABLE_INVOICE_DETAIL_CHILD, DBTables.CREATE_TABLE_PRODUCT,
				DBTables.CREATE_TABLE_KNOWLEDGEBASE, DBTables.CREATE_TABLE_STATUS_LIST,
				DBTables.CREATE_TABLE_LOG, DBTables.CREATE_TABLE_LANGUAGE,
				Alarm.CREATE_TABLE, AlarmMsg.CREATE_TABLE };
		for (String sql : tables) {
			db.execSQL(sql);
		}
	}

	/**
	 * Every statement is CREATE TABLE IF NOT EXISTS, so this only adds the tables that are missing.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		onCreate(db);
	}
}
