package com.misabex.n9amc;

import android.app.Activity;

import com.misabex.n9amc.model.InvoiceDetailManipulation;
import com.misabex.n9amc.model.LoginValidate;
import com.misabex.n9amc.model.TaskHistoryManipulation;
import com.misabex.n9amc.services.InvoiceTransactionLogOutRSService;
import com.misabex.n9amc.services.TaskSyncLogOutRSService;

import org.json.JSONArray;

/**
 * Sync's twin for logout: sends the pending invoice details and task history through the logout
 * services, which empty the local tables on a 200; after a failed upload the rows stay unsent for
 * the next sign-in or sync. Returns true once the services are started.
 */
public class LogoutSync {

	LoginValidate userSession;
	TaskHistoryManipulation tHistoryManipulation;
	InvoiceDetailManipulation idm;
	/** As in Sync, a field: an exception before it is set leaves the earlier value, or false. */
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
			String base_Url_format = activity.getString(R.string.live_url) + activity.getString(R.string.url_path);

			// Both arrays are read before any service starts.
			JSONArray jsonArrayTransation = idm.getInvoiceDetailJson();
			JSONArray jsonArrayHistory = tHistoryManipulation.getTaskHistoryJson();

			new InvoiceTransactionLogOutRSService(activity, jsonArrayTransation, base_Url_format, userKey).execute();
			new TaskSyncLogOutRSService(activity, jsonArrayHistory, userKey, base_Url_format).execute();

			responseData = true;
		} catch (Exception e) {
			LogTrace.logTrace(activity, "" + e.getCause(), "LogoutSync", "SyncAllData ", "" + e.getMessage());
			e.printStackTrace();
		} finally {
			if (userSession != null) {
				userSession.close();
			}
			if (tHistoryManipulation != null) {
				tHistoryManipulation.close();
			}
			if (idm != null) {
				idm.close();
			}
		}
		return responseData;
	}
}
