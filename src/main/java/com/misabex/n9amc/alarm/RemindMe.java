package com.misabex.n9amc.alarm;

import android.app.Application;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.misabex.n9amc.dao.DBCreate;

/**
 * The application. It opens the database that holds the reminder tables and reads the reminder
 * settings of the settings screen.
 */
public class RemindMe extends Application {

	public static SQLiteDatabase db;
	private static SharedPreferences sp;

	@Override
	public void onCreate() {
		super.onCreate();
		sp = PreferenceManager.getDefaultSharedPreferences(this);
		db = new DBCreate(this).getWritableDatabase();
	}

	public static boolean isVibrate() {
		return sp.getBoolean("vibrate_pref", true);
	}

	/**
	 * The chosen ringtone's URI, or the default notification sound while none is chosen.
	 */
	public static String getRingtone() {
		return sp.getString("ringtone_pref", Settings.System.DEFAULT_NOTIFICATION_URI.toString());
	}
}
