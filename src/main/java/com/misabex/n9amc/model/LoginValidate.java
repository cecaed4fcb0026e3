/*
 * Manages the users table for sign-in. The five-argument constructor holds a user's name,
 * password, key and login, which loginInsert and loginUpdate write; isStore, Login and
 * getUserDetails check a supplied password against the stored salted hash through passwordMatches.
 * The getters read fixed column positions from the first row, and updateLoginData,
 * changeLoginPassword and deleteLoginData blank, rehash or remove rows. Methods that read through
 * readdb fetch it again first, since getUserSession and getUserDetails close it. Most failures are
 * caught and handed to LogTrace, turning into false, an empty string or nothing.
 */
package com.misabex.n9amc.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.misabex.n9amc.LogTrace;
import com.misabex.n9amc.dao.DBCreate;
import com.misabex.n9amc.dao.DBTables;

import org.json.JSONArray;
import org.json.JSONObject;

import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * Data access for the users table. Its password column holds no password, only a salted PBKDF2
 * hash of it ("salt:hash" in Base64), which isStore, Login and getUserDetails check.
 */
public class LoginValidate {
	DBCreate myDatabase;
	SQLiteDatabase readdb, writedb, db;
	/**
	 * The last four fields hold credentials from the five-argument constructor; they are written
	 * by loginInsert and loginUpdate.
	 */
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

	/**
	 * Sets only myDatabase and readdb; writedb and the stored credentials stay null, so
	 * loginInsert and loginUpdate need the five-argument constructor.
	 */
	public LoginValidate(Context _context) {
		myDatabase = new DBCreate(_context);
		readdb = myDatabase.getReadableDatabase();
	}

	/**
	 * Finds rows whose KEY_USERLOGIN equals userlogin and returns true only if one of them holds
	 * the hash of this password. No row, a wrong password or an exception all give false.
	 */
	public boolean isStore(String userlogin, String password) {

	System.out.println("isStore calling");
	try {
		readdb = myDatabase.getReadableDatabase();
		selectQuery = "SELECT  * FROM users WHERE " + DBTables.KEY_USERLOGIN + "= ?";

		Cursor c = readdb.rawQuery(selectQuery, new String[] { String.valueOf(userlogin) });
		System.out.println(" Cursor return c ="+c);
		boolean match = passwordMatches(c, String.valueOf(password));
		c.close();
		if (!match) {
			Log.d(getClass().getName(), "Sorry, data already stored........");
			return false;
		}
	} catch (Exception e) {
		LogTrace.logTrace(_context, e.getCause() + "", "LoginValidate", "isStore", e.getMessage() + "");
		return false;
	}
	return true;
	}
	
	/**
	 * Returns column 1 of the first users row, "NotFound" for an empty table and "" on an
	 * exception. getUserName does the same with column 2.
	 */
	public String getMobileno() {
		String query = "SELECT  * FROM users";
		try {
			db = myDatabase.getReadableDatabase();
			Cursor cursor = db.rawQuery(query, null);
			if (cursor.moveToFirst()) {
				String mobileNo = cursor.getString(1);
				cursor.close();
				System.out.println("get mobile no======" + mobileNo);
				return mobileNo;
			}

			else {
				cursor.close();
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
			db = myDatabase.getReadableDatabase();
			Cursor cursor = db.rawQuery(query, null);
			if (cursor.moveToFirst()) {
				String name = cursor.getString(2);
				cursor.close();
				System.out.println("get user name======" + name);
				return name;
			}

			else {
				cursor.close();
				return "NotFound";
			}
		} catch (Exception e) {
			LogTrace.logTrace(_context, e.getCause() + "", "LoginValidate", "getUserName", e.getMessage() + "");

		}
		return "";
	}

	/**
	 * Returns column 4 of the first row; a null value and an empty table both give "NotFound".
	 * getUserSession reads column 5 the same way.
	 */
	public String getUserKey() {

		try {
			readdb = myDatabase.getReadableDatabase();
			String query = "SELECT  * FROM users";
			Cursor cursor = readdb.rawQuery(query, null);
			if (cursor.moveToFirst()) {
				String key = cursor.getString(4);
				if (key != null)
					return key;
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
				String session = cursor.getString(5);
				if (session != null)
					return session;
				else
					return "NotFound";
			}

			else {
				return "NotFound";
			}

		} catch (Exception e) {
			LogTrace.logTrace(_context, e.getCause() + "", "LoginValidate", "getUserSession", e.getMessage() + "");

		} finally {
			// Runs after a return as well, so readdb is closed on every path, and later readers
			// must reopen it.
			readdb.close();
		}
		return "";

	}

	/**
	 * Unlike isStore, looks rows up by KEY_USERNAME. Exceptions inside are caught, so a failure
	 * returns false instead of throwing.
	 */
	public boolean Login(String username, String password) throws SQLException {
		try {
			readdb = myDatabase.getReadableDatabase();
			Cursor mCursor = readdb.rawQuery("SELECT * FROM users WHERE " + DBTables.KEY_USERNAME
					+ "=?", new String[] { username });
			boolean match = passwordMatches(mCursor, password);
			mCursor.close();
			if (match) {
				return true;
			}
		} catch (Exception e) {
			LogTrace.logTrace(_context, e.getCause() + "", "LoginValidate", "Login", e.getMessage() + "");

		}
		return false;

	}

	/**
	 * Inserts a new row from the constructor's userName and userPASS, hashed with a fresh salt, so
	 * the same password stores a different string on each call. Only an exception gives false; a
	 * -1 from insert is logged but still yields true.
	 */
	public boolean loginInsert() {
		Log.d(getClass().getName(), "Creating row........");
		ContentValues values = new ContentValues();
		try {
			values.put(DBTables.KEY_PASSWORD, hashPassword(userPASS, null));
			values.put(DBTables.KEY_USERNAME, userName);
			// only the column names are logged, never the password value
			Log.d("Values Inserted : ", values.keySet().toString());
			long resultCode = writedb.insert("users", null, values);
			Log.d("Row Inserted : ", " resultCode : " + resultCode);
		} catch (Exception e) {
			LogTrace.logTrace(_context, e.getCause() + "", "LoginValidate", "loginInsert", e.getMessage() + "");
			return false;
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
			// With a row present, overwrites row ID=1 with all five fields and the session
			// "logged". With none, a placeholder row is inserted first, and the same update
			// follows.
			if (c.moveToFirst()) {
				values.put(DBTables.KEY_USERNAME, userName);
				values.put(DBTables.KEY_USERLOGIN, userLogin);
				values.put(DBTables.KEY_PASSWORD, hashPassword(userPASS, null));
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
				// The update again targets ID=1, so it reaches the placeholder only if that insert
				// received id 1.
				Cursor c1 = readdb.rawQuery(selectQuery1, null);
				if (c1.moveToFirst()) {
					values.put(DBTables.KEY_USERNAME, userName);
					values.put(DBTables.KEY_USERLOGIN, userLogin);
					values.put(DBTables.KEY_PASSWORD, hashPassword(userPASS, null));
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
		// Returns true on every path, including caught exceptions and the case where neither query
		// finds a row.
		return true;
	}

	/**
	 * Checks userPass against rows whose KEY_USERKEY equals userId. When no row matches, it shows
	 * a toast through the given context; a match only logs the row count. Both paths close readdb
	 * and the cursor.
	 */
	public void getUserDetails(Context _context, String userId, String userPass) {
		try {
			readdb = myDatabase.getReadableDatabase();
			String selectQuery = "SELECT  * FROM users WHERE " + DBTables.KEY_USERKEY + " = ?";
			Log.e(getClass().getName(), "Query created : " + selectQuery);

			Cursor c = readdb.rawQuery(selectQuery, new String[] { String.valueOf(userId) });
			if (c != null) {
				if (passwordMatches(c, String.valueOf(userPass))) {
					// passwordMatches leaves the cursor after its last row, so it is moved back to
					// the first row here.
					c.moveToFirst();
					Log.d("Cursor returned data",
							c.getCount() + "tot returned columns");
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
			db = myDatabase.getReadableDatabase();
			db.execSQL("delete from users");
			System.out.println("login data has been deleted");
		} catch (Exception e) {
			db.close();
			myDatabase.close();
			LogTrace.logTrace(_context, e.getCause() + "", "LoginValidate", "deleteLoginData", e.getMessage() + "");

		}
	}

	/**
	 * Blanks key, session and login on row id=1 but keeps the name and password hash, so Login by
	 * name and password still succeeds afterwards.
	 */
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

	/**
	 * Stores a freshly salted hash of tech_password on each row whose KEY_USERKEY equals user_key;
	 * when no row matches, nothing changes.
	 */
	public void changeLoginPassword(String user_key, String tech_password) {
		try {

			ContentValues contentValue = new ContentValues();
			contentValue.put(DBTables.KEY_PASSWORD, hashPassword(tech_password, null));
			db = myDatabase.getReadableDatabase();
			db.update("users", contentValue, DBTables.KEY_USERKEY + "=?", new String[] { String.valueOf(user_key) });
			System.out.println("login data has been updated");
		} catch (Exception e) {
			db.close();
			myDatabase.close();
			LogTrace.logTrace(_context, e.getCause() + "", "LoginValidate", "updateLoginData", e.getMessage() + "");

		}
	}

	/** A salted PBKDF2 hash of the password as "salt:hash" in Base64, with a new random salt when salt is null. */
	private static String hashPassword(String password, byte[] salt) throws Exception {
		// Uses 16 random bytes for each new hash. passwordMatches passes a stored salt instead,
		// which must reproduce the exact stored string.
		if (salt == null) {
			salt = new byte[16];
			new SecureRandom().nextBytes(salt);
		}
		// 10000 iterations and a 256-bit output give 32 hash bytes. Base64 turns the 16-byte salt
		// into 24 characters and the hash into 44, so a stored value is 69 characters. Changing
		// either number makes every existing hash fail to verify.
		byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
				.generateSecret(new PBEKeySpec(password.toCharArray(), salt, 10000, 256)).getEncoded();
		return Base64.encodeToString(salt, Base64.NO_WRAP) + ":" + Base64.encodeToString(hash, Base64.NO_WRAP);
	}

	/** True when a row of the cursor holds the hash of this password, hashed again with that row's salt. */
	private static boolean passwordMatches(Cursor c, String password) throws Exception {
		boolean match = false;
		// Checks every row and runs to the end, so the cursor is left after its last row. The
		// password column is found by name, not by position.
		while (c.moveToNext()) {
			String stored = c.getString(c.getColumnIndex(DBTables.KEY_PASSWORD));
			// A null value, a missing colon or a colon at index 0 skips the row. Rehashing with
			// the row's salt repeats the same salt prefix, so the whole salt:hash strings are
			// compared; MessageDigest.isEqual returns false when their lengths differ.
			int colon = stored == null ? -1 : stored.indexOf(':');
			if (colon > 0 && MessageDigest.isEqual(stored.getBytes("UTF-8"), hashPassword(password,
					Base64.decode(stored.substring(0, colon), Base64.NO_WRAP)).getBytes("UTF-8"))) {
				match = true;
			}
		}
		return match;
	}

}
