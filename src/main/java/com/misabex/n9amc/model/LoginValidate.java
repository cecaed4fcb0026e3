package com.misabex.n9amc.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.widget.Toast;

import com.misabex.n9amc.LogTrace;
import com.misabex.n9amc.dao.DBCreate;
import com.misabex.n9amc.dao.DBTables;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginValidate {
	DBCreate myDatabase;
	SQLiteDatabase readdb, writedb, db;
	String selectQuery, userName, userPASS, userKey, userLogin;
	JSONObject row;
	JSONArray array;
	Context _context;
	ContentValues values;

	public LoginValidate(Context _context, String userName, String userPASS, String user_Key, String user_login) {
		this._context = _context;
		myDatabase = new DBCreate(_context);
		writedb = myDatabase.getWritableDatabase();
		readdb = myDatabase.getReadableDatabase();

		this.userKey = user_Key;
		this.userName = userName;
		this.userPASS = userPASS;
		this.userLogin = user_login;
	}

	public void open() throws SQLException {
		db = myDatabase.getWritableDatabase();
	}

	public void close() {
		myDatabase.close();
	}

	public LoginValidate(Context _context) {
		myDatabase = new DBCreate(_context);
		readdb = myDatabase.getReadableDatabase();
	}

	public boolean isStore(String userlogin, String password) {

	System.out.println("isStore calling");
	try {
		selectQuery = "SELECT  * FROM users WHERE " + DBTables.KEY_USERLOGIN + "= ? and " + DBTables.KEY_PASSWORD + " = ?";

		Cursor c = readdb.rawQuery(selectQuery, new String[] { String.valueOf(userlogin), String.valueOf(password) });
		System.out.println(" Cursor return c ="+c);
		if (c != null && c.getCount() <= 0) {
			Log.d(getClass().getName(), "Sorry, data already stored........");
			return false;
		}
	} catch (Exception e) {
		LogTrace.logTrace(_context, e.getCause() + "", "LoginValidate", "isStore", e.getMessage() + "");

	}
	return true;
	}
	
	public String getMobileno() {
		String query = "SELECT  * FROM users";
		try {
			Cursor cursor = db.rawQuery(query, null);
			if (cursor.moveToFirst()) {
				String c1 = cursor.getString(1);
				System.out.println("get mobile no======" + c1);
				return c1;
			}

			else {
				return "NotFound";
			}
		} catch (Exception e) {
			LogTrace.logTrace(_context, e.getCause() + "", "LoginValidate", "getMobileno", e.getMessage() + "");

		}
		return "";

	}

	public String getUserName() {
		String query = "SELECT  * FROM users";
		try {
			Cursor cursor = db.rawQuery(query, null);
			if (cursor.moveToFirst()) {
				String c1 = cursor.getString(2);
				System.out.println("get user name======" + c1);
				return c1;
			}

			else {
				return "NotFound";
			}
		} catch (Exception e) {
			LogTrace.logTrace(_context, e.getCause() + "", "LoginValidate", "getUserName", e.getMessage() + "");

		}
		return "";
	}

	public String getUserKey() {

		try {
			readdb = myDatabase.getReadableDatabase();
			String query = "SELECT  * FROM users";
			Cursor cursor = readdb.rawQuery(query, null);
			if (cursor.moveToFirst()) {
				String c1 = cursor.getString(4);
				if (c1 != null)
					return c1;
				else
					return "NotFound";
			}

			else {
				return "NotFound";
			}

		} catch (Exception e) {
			LogTrace.logTrace(_context, e.getCause() + "", "LoginValidate", "getUserKey", e.getMessage() + "");

		}
		return "";
	}

	public String getUserSession() {

		try {
			readdb = myDatabase.getReadableDatabase();
			String query = "SELECT  * FROM users";
			Cursor cursor = readdb.rawQuery(query, null);
			if (cursor.moveToFirst()) {
				String c1 = cursor.getString(5);
				if (c1 != null)
					return c1;
				else
					return "NotFound";
			}

			else {
				return "NotFound";
			}

		} catch (Exception e) {
			LogTrace.logTrace(_context, e.getCause() + "", "LoginValidate", "getUserSession", e.getMessage() + "");

		} finally {
			readdb.close();
		}
		return "";

	}

	public boolean Login(String username, String password) throws SQLException {
		try {
			Cursor mCursor = readdb.rawQuery("SELECT * FROM users WHERE " + DBTables.KEY_USERNAME
					+ "=? AND " + DBTables.KEY_PASSWORD + "=?", new String[] { username, password });
			if (mCursor.getCount() > 0) {
				return true;
			}
		} catch (Exception e) {
			LogTrace.logTrace(_context, e.getCause() + "", "LoginValidate", "Login", e.getMessage() + "");

		}
		return false;

	}

	public boolean loginInsert() {
		Log.d(getClass().getName(), "Creating row........");
		ContentValues values = new ContentValues();
		try {
			values.put(DBTables.KEY_PASSWORD, userPASS);
			values.put(DBTables.KEY_USERNAME, userName);
			// only the column names are logged, never the password value
			Log.d("Values Inserted : ", values.keySet().toString());
			long resultCode = writedb.insert("users", null, values);
			Log.d("Row Inserted : ", " resultCode : " + resultCode);
		} catch (Exception e) {
			LogTrace.logTrace(_context, e.getCause() + "", "LoginValidate", "loginInsert", e.getMessage() + "");

		}
		return true;
	}

	public boolean loginUpdate() {
		ContentValues values = new ContentValues();
		try {
			String session = "logged";
			readdb = myDatabase.getReadableDatabase();
			String selectQuery = "SELECT  * FROM users";
			Log.e(getClass().getName(), "Query created : " + selectQuery);

			Cursor c = readdb.rawQuery(selectQuery, null);
			if (c.moveToFirst()) {
				values.put(DBTables.KEY_USERNAME, userName);
				values.put(DBTables.KEY_USERLOGIN, userLogin);
				values.put(DBTables.KEY_PASSWORD, userPASS);
				values.put(DBTables.KEY_USERKEY, userKey);
				values.put(DBTables.KEY_USERSESSION, session);
				int id = 1;
				writedb.update("users", values, "ID=" + id, null);
			} else {
				System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>  else part");
				String userNameTemp = "12345";
				String passwordTemp = "123";
				values.put(DBTables.KEY_PASSWORD, passwordTemp);
				values.put(DBTables.KEY_USERNAME, userNameTemp);
				Log.d("Values Inserted : ", values.toString());
				writedb.insert("users", null, values);

				String selectQuery1 = "SELECT  * FROM users";
				Cursor c1 = readdb.rawQuery(selectQuery1, null);
				if (c1.moveToFirst()) {
					values.put(DBTables.KEY_USERNAME, userName);
					values.put(DBTables.KEY_USERLOGIN, userLogin);
					values.put(DBTables.KEY_PASSWORD, userPASS);
					values.put(DBTables.KEY_USERKEY, userKey);
					values.put(DBTables.KEY_USERSESSION, session);
					int id = 1;
					writedb.update("users", values, "ID=" + id, null);
				} else {
					System.out.println("somthing went wrong >>>>>>>>>>>.");
				}
			}

		} catch (Exception e) {
			LogTrace.logTrace(_context, e.getCause() + "", "LoginValidate", "loginUpdate", e.getMessage() + "");

		}
		return true;
	}

	public void getUserDetails(Context _context, String userId, String userPass) {
		try {
			readdb = myDatabase.getReadableDatabase();
			String selectQuery = "SELECT  * FROM users WHERE " + DBTables.KEY_USERKEY + " = ? AND "
					+ DBTables.KEY_PASSWORD + " = ?";
			Log.e(getClass().getName(), "Query created : " + selectQuery);

			Cursor c = readdb.rawQuery(selectQuery, new String[] { String.valueOf(userKey), String.valueOf(userPass) });
			if (c != null) {
				if (c.getCount() >= 1) {
					c.moveToFirst();
					Log.d("Cursor returned data",
							new StringBuilder(String.valueOf(c.getCount())).append("tot returned columns").toString());
					readdb.close();
					c.close();
				} else {
					readdb.close();
					c.close();
					Toast.makeText(_context, "Sorry, no information found with provided details", Toast.LENGTH_LONG)
							.show();
				}
			}
		} catch (Exception e) {
			LogTrace.logTrace(_context, e.getCause() + "", "LoginValidate", "getUserDetails", e.getMessage() + "");
		}
	}

	public void deleteLoginData(String username) {

		try {
			new Login();

			db = myDatabase.getReadableDatabase();
			db.execSQL("delete from users");
			System.out.println("login data has been deleted");
		} catch (Exception e) {
			db.close();
			myDatabase.close();
			LogTrace.logTrace(_context, e.getCause() + "", "LoginValidate", "deleteLoginData", e.getMessage() + "");

		}
	}

	public void updateLoginData() {

		try {

			ContentValues contentValue = new ContentValues();
			contentValue.put(DBTables.KEY_USERKEY, "");
			contentValue.put(DBTables.KEY_USERSESSION, "");
			contentValue.put(DBTables.KEY_USERLOGIN, "");
			db = myDatabase.getReadableDatabase();
			db.update("users", contentValue, "id=1", null);
			System.out.println("login data has been updated");
		} catch (Exception e) {
			db.close();
			myDatabase.close();
			LogTrace.logTrace(_context, e.getCause() + "", "LoginValidate", "updateLoginData", e.getMessage() + "");

		}
	}

	public void changeLoginPassword(String user_key, String tech_password) {
		try {

			ContentValues contentValue = new ContentValues();
			contentValue.put(DBTables.KEY_PASSWORD, tech_password);
			db = myDatabase.getReadableDatabase();
			db.update("users", contentValue, DBTables.KEY_USERKEY + "=?", new String[] { String.valueOf(user_key) });
			System.out.println("login data has been updated");
		} catch (Exception e) {
			db.close();
			myDatabase.close();
			LogTrace.logTrace(_context, e.getCause() + "", "LoginValidate", "updateLoginData", e.getMessage() + "");

		}
	}

}
