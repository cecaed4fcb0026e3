/*
 * Records a log entry and sends it to the server when a connection is available, otherwise keeps
 * it in the local LogStore. It builds the service URL from string resources, reads the user key
 * from the login store, and takes the timestamp from GPSTracker. When online, the log store's
 * state decides between sending this one entry alone or adding it to the stored entries and
 * sending them all together. Any exception is printed and swallowed, so a failure never reaches
 * the caller.
 */
package com.misabex.n9amc;

import android.content.Context;

import com.misabex.n9amc.model.LogStore;
import com.misabex.n9amc.model.LoginValidate;
import com.misabex.n9amc.services.LogRSService;

import org.json.JSONArray;
import org.json.JSONObject;

public class LogTrace {
	
	
	public static void logTrace(Context _context,String logName,String activityName,String functionName, String description )
	{
			try
			{		
		   	     // get the Base_Url From strings.xml
				String base_Url = _context.getString(R.string.url_path);
				String live_url = _context.getString(R.string.live_url);
				// Same URL shape as the adapters: the live host string followed by the path.
				String base_Url_format  = (live_url+base_Url);	
		    	
				LoginValidate getmbl = new LoginValidate(_context);
		     	getmbl.open();
		     	getmbl.getMobileno();
		    	String user_key = getmbl.getUserKey();
		    	
		    	//get device date time
		    	GPSTracker gps = new GPSTracker(_context);   	
		    	// The timestamp comes from GPSTracker, so both the sent and the stored entry carry
		    	// its time.
		    	String date_time=gps.getLocationTime();
		    	LogStore logstoreservice=new LogStore(_context);
		    	InternetStatus	internateStatus =new InternetStatus();
	    			// Sending is tried only when both a link and working internet are reported;
	    			// otherwise the entry goes to local storage.
	    			if (internateStatus.isLinked(_context) && internateStatus.isInternetOn(_context))
	    			{
		    				// In this state the entry is sent on its own without touching the
		    				// local store.
		    				if(logstoreservice.isLog()=="NotOk")
		    				{
		    					 try
		    				        {		
		    				        	JSONArray jArry = new JSONArray();
		    				        	JSONObject jData = new JSONObject();
		    				        	
		    				        	jData.put("log_name",logName);
		    				        	jData.put("activity_name",activityName);
		    				        	jData.put("function_name",functionName);
		    				        	jData.put("description", description);
		    							jData.put("date",""+date_time);
		    							
		    							// The server call takes an array, so a single entry is
		    							// wrapped as a one-element array, the same shape
		    							// logDetails() supplies for stored entries.
		    							jArry.put(jData);
		    							
		    							LogRSService logservice=new LogRSService(_context,user_key,base_Url_format,jArry);
		    							logservice.execute();							
		    				        	
		    				        }
		    				        catch(Exception e)
		    				        {
		    				           e.printStackTrace();
		    				           
		    				        }
		    				}
		    				else if(logstoreservice.isLog()=="ok")
			    			{
			    				try
		    				        {		
		    				        	// This entry joins the stored ones and all are sent; LogRSService
		    				        	// empties the store once the server has taken them.
		    				        	logstoreservice.inserLogStroe(logName,activityName,functionName,description,date_time);
		    				        	JSONArray jArry = logstoreservice.logDetails();				
		    				        	System.out.println(":::::::::::::::::::::::::::::::::::::::::::::::::::::: direct internet ok log");
		    				        	System.out.println(jArry);
		    				        	LogRSService logservice=new LogRSService(_context,user_key,base_Url_format,jArry);
		    							logservice.execute();							
		    				           
		    				        }
		    				        catch(Exception e)
		    				        {
		    				           e.printStackTrace();
		    				           
		    				        }
			    			}
	    			}
	    			else
	    			{
	    				//no link or no internet, save the log locally
		    			try
		    			{		
		    				// The entry is kept with the same five fields, ready to be sent with
		    				// the others on a later online call.
		    				logstoreservice.inserLogStroe(logName,activityName,functionName,description,date_time);
		    				System.out.println("local save .............................................. log ");
		    	        }
		    			catch(Exception e)
		    			{
		    	           e.printStackTrace();
		    			}
	    			}
		    	

							
			}
			catch(Exception e)
			{
				e.printStackTrace();
				
			}
	   }
}
