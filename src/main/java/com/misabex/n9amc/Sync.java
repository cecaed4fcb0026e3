package com.misabex.n9amc;

import android.app.Activity;

import com.misabex.n9amc.model.InvoiceDetailManipulation;
import com.misabex.n9amc.model.LoginValidate;
import com.misabex.n9amc.model.TaskHistoryManipulation;
import com.misabex.n9amc.services.InvoiceTransactionRSService;
import com.misabex.n9amc.services.ProductInvoiceRSService;
import com.misabex.n9amc.services.StatusListRSService;
import com.misabex.n9amc.services.TaskSyncRSService;

import org.json.JSONArray;

/**
 * Pushes stored invoice details and task history to the server and asks the server services for
 * status and product data; the upload services flag the local rows as synced when the server
 * accepts them. Returns whether the services were started.
 */
public class Sync {

	Activity activity;
	InternetStatus internateStatus;
	LoginValidate userSession;
	TaskHistoryManipulation tHistoryManipulation;
	InvoiceDetailManipulation idm; 
	/**
	 * This is a field, not a local. When the try block throws before it is assigned, the method
	 * returns the value left by an earlier call, or false on a fresh instance.
	 */
	Boolean responseData = false;
	public boolean SyncAllData(Activity activity) {
		try {
			userSession = new LoginValidate(activity);
			userSession.open();
			
			tHistoryManipulation = new TaskHistoryManipulation(activity);
			tHistoryManipulation.open();
			
		    idm = new InvoiceDetailManipulation(activity);
			idm.open();
			
			
			String userKey = userSession.getUserKey();

			String base_Url = activity.getString(R.string.url_path);
			String live_url = activity.getString(R.string.live_url);
			// The request base is live_url followed by url_path, in that order.
			String base_Url_format = live_url + base_Url;

			// Both arrays are read before any service starts.
			JSONArray jsonArrayTransation = idm.getInvoiceDetailJson();
			System.out.println("invoicing json data send============"+jsonArrayTransation);
			
			JSONArray jsonArrayHistory = tHistoryManipulation.getTaskHistoryJson();
			
			new InvoiceTransactionRSService(activity, jsonArrayTransation,
						base_Url_format,userKey).execute();
				
			
			
			// sending to server with the help of service class.
			new StatusListRSService(activity, userKey, base_Url_format)
					.execute();

			new TaskSyncRSService(activity, jsonArrayHistory, userKey,
					base_Url_format).execute();

			new ProductInvoiceRSService(activity, base_Url_format,
					userKey).execute();

			
			// InvoiceTransactionRSService and TaskSyncRSService flag the local rows as synced once
			// the server has taken them, so the rows of a failed upload are sent again next time.
			responseData = true;

		} catch (Exception e) {
			LogTrace.logTrace(activity, ""+e.getCause(), "Sync", "SyncAllData ", ""+e.getMessage());
			e.printStackTrace();
		} finally {
			// The null checks cover an exception thrown before a helper was created.
			if(userSession != null){
				userSession.close();
			}
			if (tHistoryManipulation != null) {
				tHistoryManipulation.close();
			}
			if(idm != null){
				idm.close();
			}
		}
		return responseData;
	}
}
