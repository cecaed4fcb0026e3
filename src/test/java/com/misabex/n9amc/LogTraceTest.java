/*
 * Robolectric tests of LogStore and LogTrace.logTrace against the ServerRule server. online()
 * switches the shadow network. since() counts only the "test " logs the server received after a
 * given index, so entries from earlier sign-ins or tests don't count. The main test sends one
 * entry online, keeps two offline, then expects both kept entries to be sent with the next online
 * one and the table to be left empty.
 */
package com.misabex.n9amc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.misabex.n9amc.model.LogStore;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.List;

/** The error log goes to the server when online and is kept and sent later when not. */
@RunWith(RobolectricTestRunner.class)
public class LogTraceTest {
	@ClassRule
	public static final ServerRule server = new ServerRule();

	/**
	 * true installs a connected mobile network, false removes the active network.
	 */
	static void online(Application app, boolean on) {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED) : null);
	}

	/** The logs the server received from the technician since the first given, by description. */
	static List<JSONObject> since(int first) {
		// Skips the logs stored before index first, then keeps only those whose description starts
		// with "test ".
		List<JSONObject> logs = server.stored("log");
		logs = logs.subList(first, logs.size());
		logs.removeIf(log -> !log.optString("description").startsWith("test "));
		return logs;
	}

	@Test
	public void theStoreReadsBackWhatItJustKept() throws Exception {
		LogStore store = new LogStore(RuntimeEnvironment.getApplication());
		// Arguments go in LogTrace's order: log name, screen, function, description, time.
		store.inserLogStroe("a", "Sync", "SyncAllData", "test kept", "2026-01-05 10:00:00");
		// "ok" while the table holds rows; the later asserts show "NotOk" once it is empty.
		assertEquals("ok", store.isLog());
		assertEquals("test kept", store.logDetails().getJSONObject(0).getString("description"));
	}

	@Test
	public void onlineEntriesAreSentOfflineOnesKeptAndSentWithTheNextOnlineOne() throws Exception {
		TestSupport.signIn();
		Application app = RuntimeEnvironment.getApplication();
		LogStore table = new LogStore(app);
		// Logs already on the server from sign-in or earlier tests are skipped through this index.
		int first = server.stored("log").size();

		online(app, true);
		LogTrace.logTrace(app, "NullPointerException", "TaskDetail", "onCreate", "test one");
		TestSupport.waitUntil(() -> since(first).size() == 1);
		JSONObject sent = since(first).get(0);
		assertEquals("NullPointerException", sent.getString("log_name"));
		assertEquals("TaskDetail", sent.getString("activity_name"));
		assertEquals("onCreate", sent.getString("function_name"));
		assertEquals(TestSupport.MOBILE, sent.getString("techMobile"));
		// An entry sent while online isn't kept in the table.
		assertEquals("NotOk", table.isLog());

		online(app, false);
		LogTrace.logTrace(app, "a", "Sync", "SyncAllData", "test two");
		LogTrace.logTrace(app, "b", "MapService", "onStartCommand", "test three");
		// Kept entries come back in the order they were logged.
		JSONArray kept = table.logDetails();
		assertEquals(2, kept.length());
		assertEquals("test two", kept.getJSONObject(0).getString("description"));
		assertEquals("MapService", kept.getJSONObject(1).getString("activity_name"));
		// The pause shows that offline entries aren't sent on their own.
		Thread.sleep(300);
		assertEquals(1, since(first).size());

		online(app, true);
		LogTrace.logTrace(app, "c", "KnowledgeBase", "search", "test four");
		// Waits until both kept entries have reached the server and the table is empty again; they
		// arrive right after "test one", in their kept order.
		TestSupport.waitUntil(() -> since(first).size() >= 3 && "NotOk".equals(table.isLog()));
		assertEquals("test two", since(first).get(1).getString("description"));
		assertEquals("test three", since(first).get(2).getString("description"));
		assertEquals("SyncAllData", since(first).get(1).getString("function_name"));
		assertEquals("NotOk", table.isLog());
	}
}
