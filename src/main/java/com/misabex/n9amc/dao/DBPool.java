/*
 * Hands out one shared DBCreate built lazily from the first caller's Context; if construction
 * throws, the error goes to LogTrace and null is returned.
 */
package com.misabex.n9amc.dao;

import android.content.Context;

import com.misabex.n9amc.LogTrace;

public class DBPool {
    private static DBCreate db = null;

    public static DBCreate getInstance(Context context) {
        try{
            if (db == null) {
                db = new DBCreate(context);
            }
        } catch (Exception e){
            LogTrace.logTrace(context,""+e.getCause(),"DBPool","DBCreate getInstance",""+e.getMessage());
        }

        return db;
    }
}
