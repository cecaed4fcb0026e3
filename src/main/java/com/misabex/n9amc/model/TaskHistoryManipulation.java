/*
 * Stores and reads rows of the SQLite "taskhistory" table through a DBCreate helper, turning
 * TaskHistory objects or loose strings into ContentValues and turning rows back into TaskHistory
 * objects or JSON. Most methods take a database handle from the helper, run one query or write,
 * then close both the handle and the helper, so each call stands on its own. Errors are caught,
 * printed and passed to LogTrace rather than thrown, except the update in updateTaskHistory.
 * insertHistory writes rows with flag status "C", getTaskHistoryJson reads exactly those rows, and
 * flagChange moves them to "CS". The JSON must therefore be read before flagChange runs.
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
import com.misabex.n9amc.dao.DBTables;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TaskHistoryManipulation {
    Context _context;

    DBCreate myDatabase;
    SQLiteDatabase readdb;
    SQLiteDatabase writedb;
    //declare Strings
    String th_ttnumber;
    String th_comment_date;
    String th_tech_name;
    String th_tech_mobile;
    String th_tech_comment;
    Task currentTask;
    TaskManipulation manipulation;
    /**
     * Shared by getAllTaskHistory and searchTaskComment, each of which overwrites it before use,
     * so it carries no state between calls.
     */
    String selectQuery;

    /*For writing & reading data*/
    SQLiteDatabase db;
    ContentValues values;


    /**
     * Both handles are taken at construction. readdb is reused later by addTaskHistory,
     * searchTaskComment and getTaskHistoryJson, while the other methods put a fresh handle into
     * db.
     */
    public TaskHistoryManipulation(Context context) {
        this._context = context;
        myDatabase = new DBCreate(context);
        writedb = myDatabase.getWritableDatabase();
        readdb = myDatabase.getReadableDatabase();
    }
    /**
     * Every other method assigns db itself, so calling this first is not required for them to
     * work.
     */
    public void open() throws SQLException {
    	db = myDatabase.getWritableDatabase();
    }
     
    public void close() {
    	myDatabase.close();
    }
    
    //to insert task history data, skipped when the first stored comment is the same
    public void addTaskHistory(TaskHistory taskhistory) {
        try {
    	//Initialise ContentValues again to enter next record
        ContentValues values = new ContentValues();
        readdb = myDatabase.getReadableDatabase();
        db = myDatabase.getWritableDatabase();
        
    	//Creating a query
        String selectQuery = "SELECT  * FROM taskhistory";

        Log.e(getClass().getName(), "Query created : "+selectQuery);
        
        // The query is not filtered by ticket, so only the first row the cursor returns is checked
        // for a duplicate.
        Cursor c = readdb.rawQuery(selectQuery, null);
        
        // Example: if the cursor returns comment "A" first and "B" second, adding "B" again still
        // inserts, because only "A" is compared.
        if(c.moveToFirst()){
        	// If the stored comment is null, equals is called on null and throws. The catch block
        	// then logs the error and nothing is inserted.
        	if(c.getString(c.getColumnIndex(DBTables.KEY_TH_TECHCOMMENT)).equals(taskhistory.getTh_tech_comment())){
        		//duplicate comment is not inserted again
        		System.out.println("??????????????????????????????????????????????????????/ ta");
            }else{
            	System.out.println("??????????????????????????????????????????????????????/ else");
                values.put(DBTables.KEY_TH_TTNUMBER, taskhistory.getTh_ttnumber());
                values.put(DBTables.KEY_TH_COMMENT_DATE, taskhistory.getTh_comment_date());
                values.put(DBTables.KEY_TH_TECHNAME, taskhistory.getTh_tech_name());
                values.put(DBTables.KEY_TH_TECHMOBILE, taskhistory.getTh_tech_mobile());
                values.put(DBTables.KEY_TH_TECHCOMMENT, taskhistory.getTh_tech_comment());
                

                //Inserting Row
                Log.d("Values Inserted : ", values.toString());
                db.insert("taskhistory", null, values);        	
            }
        }
        else{
        	// An empty table has no row to compare against, so the record is always inserted.
        	System.out.println("??????????????????????????????????????????????????????/ first else");
        	values.put(DBTables.KEY_TH_TTNUMBER, taskhistory.getTh_ttnumber());
            values.put(DBTables.KEY_TH_COMMENT_DATE, taskhistory.getTh_comment_date());
            values.put(DBTables.KEY_TH_TECHNAME, taskhistory.getTh_tech_name());
            values.put(DBTables.KEY_TH_TECHMOBILE, taskhistory.getTh_tech_mobile());
            values.put(DBTables.KEY_TH_TECHCOMMENT, taskhistory.getTh_tech_comment());
            

            //Inserting Row
            db.insert("taskhistory", null, values);
        }

        
        //Closing database connection
        db.close();myDatabase.close();
        } catch (Exception e) {
            e.printStackTrace();
            db.close();myDatabase.close();
            LogTrace.logTrace(_context, e.getCause()+"", "TaskHistoryManipulation db", "addTaskHistory", e.getMessage()+"");
        }
    }

	
	/**
	 * Columns are read by position, in the order id, ticket, comment date, tech name, tech mobile
	 * and comment, so this code depends on that column order in the table.
	 */
	public ArrayList<TaskHistory> getAllTaskHistory(String ttnumber) {

		TaskHistory taskhistory;
		ArrayList<TaskHistory> taskhistoryList = new ArrayList<>();
		selectQuery = "SELECT  * FROM taskhistory WHERE "+DBTables.KEY_TH_TTNUMBER +" = ?";
		db = myDatabase.getReadableDatabase();
		int i =0;
		Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(ttnumber)});
		try{
		while (cursor.moveToNext()) {

			taskhistory  = new TaskHistory();
			// A non-numeric id makes parseInt throw. The catch block then returns the entries
			// built up to that point.
			taskhistory.setTaskid(Integer.parseInt(cursor.getString(0)));
			taskhistory.setTh_ttnumber(cursor.getString(1));
			taskhistory.setTh_comment_date(cursor.getString(2));
			taskhistory.setTh_tech_name(cursor.getString(3));
			taskhistory.setTh_tech_mobile(cursor.getString(4));
			taskhistory.setTh_tech_comment(cursor.getString(5));

			// Inserting at index 0 reverses the cursor order. For example, rows r1, r2, r3 come
			// back as [r3, r2, r1].
			taskhistoryList.add(0,taskhistory);i++;

		}db.close();myDatabase.close();return taskhistoryList;

		} catch (Exception e) {db.close();myDatabase.close();
			e.printStackTrace();
			LogTrace.logTrace(_context, e.getCause()+"", "TaskHistoryManipulation db", "getAllTaskHistory", e.getMessage()+"");
		}
		return taskhistoryList;
		
	}	 
	
	/**
	 * Returns the number of rows whose "id" equals the object's task id, as reported by
	 * SQLiteDatabase.update. The update call sits outside the try, so its exceptions reach the
	 * caller, and this method never closes the handle.
	 */
	public int updateTaskHistory(TaskHistory taskhistory) {
        ContentValues values = null;
        try{
        db = myDatabase.getReadableDatabase();
        values = new ContentValues();
        values.put(DBTables.KEY_TH_TTNUMBER, taskhistory.getTh_ttnumber());
        values.put(DBTables.KEY_TH_COMMENT_DATE, taskhistory.getTh_comment_date());
        values.put(DBTables.KEY_TH_TECHNAME, taskhistory.getTh_tech_name());
        values.put(DBTables.KEY_TH_TECHMOBILE, taskhistory.getTh_tech_mobile());
        values.put(DBTables.KEY_TH_TECHCOMMENT, taskhistory.getTh_tech_comment());
        
    }catch(Exception e){
        db.close();myDatabase.close();
          e.printStackTrace();
          LogTrace.logTrace(_context, e.getCause()+"", "TaskHistoryManipulation db", "updateTaskHistory", e.getMessage()+"");
        }
        return db.update("taskhistory", values, "id = ?",new String[]{String.valueOf(taskhistory.getTaskid())});
    }

	public void deleteTaskHistory(int pos) {
    	try{
    		TaskHistory taskhistory = new TaskHistory();
    		db = myDatabase.getReadableDatabase();
    		db.delete("taskhistory", "id = ?",new String[]{String.valueOf(taskhistory.getTaskid())});
    		db.close();myDatabase.close();
    	}catch (Exception e) {
    		db.close();myDatabase.close();
			e.printStackTrace();
			LogTrace.logTrace(_context, e.getCause()+"", "TaskHistoryManipulation db", "deleteTaskHistory", e.getMessage()+"");
		}
        
    }

    /**
     * Binds all three values as query parameters, so quotes inside the comment cannot change the
     * SQL.
     */
    public boolean searchTaskComment(String ttnumber, String commentdate, String comment) {
        try {db = myDatabase.getReadableDatabase();
        
        	selectQuery = "SELECT  * FROM taskhistory WHERE "+DBTables.KEY_TH_TTNUMBER+" = ? AND "+DBTables.KEY_TH_COMMENT_DATE+" = ? AND "+DBTables.KEY_TH_TECHCOMMENT+" = ?";
			// A null commentdate goes through String.valueOf as the text "null", so it only
			// matches a stored "null".
			Cursor c = readdb.rawQuery(selectQuery, new String[]{ttnumber, String.valueOf(commentdate), comment});
			
            System.out.println(" Cursor return c =" + c);
            // A null cursor falls through to true, as does any exception; false means no row has
            // this ticket, comment date and comment.
            if (c != null && c.getCount() <= 0) {
				Log.d(getClass().getName(), "Sorry, TECH COMMENT already exist........");
				return false;
			}
			db.close();myDatabase.close();
        }catch(Exception e){db.close();myDatabase.close();
				e.printStackTrace();
				LogTrace.logTrace(_context, e.getCause()+"", "TaskHistoryManipulation db", "searchTaskComment", e.getMessage()+"");
			}
		return true;
    }

	/**
	 * Produces one JSON object per row flagged "C", with the keys ttNumber, date, comment and
	 * status taken from columns 1, 2, 5 and 6.
	 */
	public JSONArray getTaskHistoryJson(){
		JSONObject jData = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		manipulation = new TaskManipulation(_context);

		db = myDatabase.getReadableDatabase();
		String selectQuery = "SELECT  * FROM taskhistory WHERE "+ DBTables.KEY_TH_FLAGSTATUS +" ='C'";
		try {
			Cursor c = readdb.rawQuery(selectQuery, null);
			if(c != null){
				// Any exception ends the loop, and the array built so far is returned.
				while(c.moveToNext()){
					jData = new JSONObject();
					// Looks up the row's ticket through TaskManipulation, so currentStatus
					// reflects the task table rather than the history row.
					currentTask = manipulation.getTask(""+c.getString(1));
					jData.put("ttNumber",c.getString(1));
					jData.put("date", c.getString(2));
					jData.put("comment", c.getString(5));
					jData.put("status", c.getString(6));
					jData.put("currentStatus", ""+currentTask.getTaskstatus());
					jsonArray.put(jData);
				}
			}
			db.close();myDatabase.close();
		}catch (Exception e){db.close();myDatabase.close();
			e.printStackTrace();
			LogTrace.logTrace(_context, e.getCause()+"", "TaskHistoryManipulation db", "getTaskHistoryJson",
					e.getMessage()+"");
		}
		return jsonArray;
	}

	/**
	 * Marks every "C" row as "CS", so getTaskHistoryJson will no longer include those rows. The
	 * method returns false only when an exception was caught.
	 */
	public boolean flagChange(){
		try {
			ContentValues values = new ContentValues();
			db = myDatabase.getWritableDatabase();
			values.put(DBTables.KEY_TH_FLAGSTATUS,"CS");
			db.update("taskhistory",values,DBTables.KEY_TH_FLAGSTATUS+"='C'",null);
			db.close();myDatabase.close();
			return true;
		}catch (Exception e){db.close();myDatabase.close();
			e.printStackTrace();
			LogTrace.logTrace(_context, e.getCause()+"", "TaskHistoryManipulation db", "flagChange",
					e.getMessage()+"");
		}
		return false;
	}



	/**
	 * The new row gets flag "C", which queues it for getTaskHistoryJson.
	 */
	public boolean insertHistory(String ttNumber, String comment, String taskStatus, String commentdate, String techName, String techMobile){
		try {
			ContentValues values = new ContentValues();
			db = myDatabase.getWritableDatabase();
			values.put(DBTables.KEY_TH_TTNUMBER, ttNumber);
			values.put(DBTables.KEY_TH_TECHCOMMENT, comment);
			values.put(DBTables.KEY_TH_TASKSTATUS, taskStatus);
			values.put(DBTables.KEY_TH_COMMENT_DATE, commentdate);
			values.put(DBTables.KEY_TH_TECHNAME, techName);
			values.put(DBTables.KEY_TH_TECHMOBILE, techMobile);
			values.put(DBTables.KEY_TH_FLAGSTATUS,"C");


			//Inserting Row
			Log.d("Values Inserted : ", values.toString());
			db.insert("taskhistory", null, values);

			// The history handle is closed before TaskManipulation is created and used.
			db.close();myDatabase.close();
			manipulation = new TaskManipulation(_context);
			// Returns true only when the status update on the task also reports success. Otherwise
			// it returns false even though the history row was already written.
			if(manipulation.taskStatusChanged(ttNumber,taskStatus))
				return true;
		}catch (Exception e){
			db.close();myDatabase.close();
			e.printStackTrace();
			LogTrace.logTrace(_context, e.getCause()+"", "TaskHistoryManipulation db", "insertHistory",
					e.getMessage()+"");
		}
		return false;
	}


	//deletes all rows of the task history table
	public Boolean trancateTaskHistory() {

		// Returns true on every path, including after a caught exception, so the result cannot
		// signal a failure.
		try {
			String selectQuery = "SELECT  * FROM taskhistory";
			db = myDatabase.getReadableDatabase();

			Cursor cursor = db.rawQuery(selectQuery, null);
			// The delete runs only when the select finds at least one row, so an empty table is
			// left untouched.
			if (cursor.moveToFirst()) {
				db.delete("taskhistory", null , null);
			}db.close();
		}catch (Exception e)
		{ db.close();
			LogTrace.logTrace(_context, e.getCause()+"", "TaskHistoryManipulation", "trancateTask", e.getMessage()+"");
		}return true;
	}
}
