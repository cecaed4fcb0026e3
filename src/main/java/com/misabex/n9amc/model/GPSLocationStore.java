/*
 * Stores GPS readings in a local SQLite table named gpslocation and reads them back as a list of
 * objects, an "ok"/"NotOk" flag or a JSON array. The constructor opens a writable and a readable
 * handle from one DBCreate helper, while getGPSLocation and trancate build helpers of their own.
 * Readers fetch columns by position, so the table order must stay id, latitude, longitude, time,
 * network, battery, GPS and track status. Each method catches its exceptions and logs them through
 * LogTrace.
 */
package com.misabex.n9amc.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.misabex.n9amc.LogTrace;
import com.misabex.n9amc.dao.DBCreate;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GPSLocationStore {

    /**
     * Reassigned by each method that asks a helper for a database, so it holds whichever handle
     * was taken last.
     */
    SQLiteDatabase db;
    DBCreate myDatabase;
    Context _context;
    SQLiteDatabase writedb;
    /**
     * Opened once here and used for the queries in isLocation and locationDetails.
     */
    SQLiteDatabase readdb;

    public GPSLocationStore(Context context) {
        _context = context;
        myDatabase = new DBCreate(context);
        writedb = myDatabase.getWritableDatabase();
        readdb = myDatabase.getReadableDatabase();

    }

    /**
     * Maps each GPSLocation getter to one column name; a failure that throws is logged and the
     * handle closed instead of reaching the caller.
     */
    public void insertGPSLocation(GPSLocation gpsLocation) {
        try {
            db = myDatabase.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("latitute", gpsLocation.getLatitute());
            values.put("latlong", gpsLocation.getLongitute());
            values.put("latlongtime", gpsLocation.getLatlongtime());
            values.put("networkstatus", gpsLocation.getNetworkstatus());
            values.put("batterystatus", gpsLocation.getBatterystatus());
            values.put("gpsstatus", gpsLocation.getGpsstatus());
            values.put("trackstatus", gpsLocation.getStatusTrack());
            db.insert("gpslocation", null, values);

        } catch (Exception ex) {

            LogTrace.logTrace(_context, "" + ex.getCause(), "GPSLocationStore", "insertGPSLocation", "" + ex.getMessage());
            db.close();
        }

    }

    public List<GPSLocation> getGPSLocation() {
        List<GPSLocation> gpslocationList = new ArrayList<GPSLocation>();
        String selectQuery = "SELECT  * FROM " + "gpslocation";

        myDatabase = new DBCreate(_context);
        writedb = myDatabase.getWritableDatabase();
        // Each row becomes an object with only id, latitude, longitude and time filled in; the
        // status columns are not read here.
        Cursor cursor = writedb.rawQuery(selectQuery, null);

        try {
            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    GPSLocation gpslocations = new GPSLocation();
                    gpslocations.setId(Integer.parseInt(cursor.getString(0)));
                    gpslocations.setLatitute(Double.parseDouble(cursor.getString(1)));
                    gpslocations.setLongitute(Double.parseDouble(cursor.getString(2)));
                    gpslocations.setLatlongtime(cursor.getString(3));
                    gpslocationList.add(gpslocations);
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            LogTrace.logTrace(_context, "" + ex.getCause(), "GPSLocationStore", "getGPSLocation", "" + ex.getMessage());
        }
        cursor.close();
        myDatabase.close();
        return gpslocationList;

    }

    /**
     * Yields "ok" when the table has at least one row and "NotOk" when it is empty; it stays ""
     * when the query throws or gives no cursor.
     */
    public String isLocation() {
        String isLocationvalue = "";
        db = myDatabase.getReadableDatabase();
        String MY_QUERY = "SELECT  * FROM " + "gpslocation";
        Cursor c = null;
        try {
            c = readdb.rawQuery(MY_QUERY, null);


            if (c != null) {
                if (c.moveToFirst()) {
                    isLocationvalue = "ok";
                } else {
                    isLocationvalue = "NotOk";
                }
                c.close();
            }


        } catch (Exception ex) {
            LogTrace.logTrace(_context, "" + ex.getCause(), "GPSLocationStore", "isLocation", "" + ex.getMessage());

        }
        return isLocationvalue;
    }

    public JSONArray locationDetails() {
        JSONArray jsonArray = new JSONArray();
        db = myDatabase.getReadableDatabase();
        String MY_QUERY = "SELECT  * FROM " + "gpslocation";


        try {
            Cursor c = readdb.rawQuery(MY_QUERY, null);

            if (c != null) {

                // The cursor starts before the first row, so moveToNext visits every row, and an
                // empty table gives an empty array.
                while (c.moveToNext()) {

                    JSONObject jData = new JSONObject();
                    jData.put("latitude", c.getString(1));
                    jData.put("longitude", c.getString(2));
                    jData.put("datetime", c.getString(3));
                    jData.put("status", c.getString(7));
                    // Column 3 goes out under both "datetime" and "date", and column 7, filled
                    // from getStatusTrack on insert, goes out as "status".
                    jData.put("date", c.getString(3));
                    jData.put("network_status", c.getString(4));
                    jData.put("battery_percent", c.getString(5));
                    jData.put("gps_status", c.getString(6));
                    jsonArray.put(jData);


                }
                c.close();
                return jsonArray;
            }

        } catch (Exception ex) {
            LogTrace.logTrace(_context, "" + ex.getCause(), "GPSLocationStore", "locationDetails", "" + ex.getMessage());

        }
        return jsonArray;
    }


    /**
     * Deletes every row of gpslocation through a helper built from the given context; the result
     * is true whether or not the delete succeeded.
     */
    public Boolean trancate(Context context) {
        try {
            myDatabase = new DBCreate(context);
            db = myDatabase.getReadableDatabase();

            db.delete("gpslocation", null, null);
            db.close();
        } catch (Exception ex) {
            LogTrace.logTrace(context, "" + ex.getCause(), "GPSLocationStore", "trancate", "" + ex.getMessage());
        }
        return true;
    }


}
