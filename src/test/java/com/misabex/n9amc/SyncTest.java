/*
 * Robolectric tests of Sync and Logout, chosen from the task screen's popup menu, against the
 * server held by ServerRule. They check what reaches the server and what stays in the local
 * invoice, history, task, status, product and session tables. tasksWithPendingWork signs in and
 * leaves one invoice and one history row unsent. menu opens the popup the way a tap does, and
 * waitUntil polls for effects that arrive after the click returns. A few short tests also check
 * TaskManipulation queries after one task has been added.
 */
package com.misabex.n9amc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.misabex.n9amc.model.InvoiceDetailManipulation;
import com.misabex.n9amc.model.LoginValidate;
import com.misabex.n9amc.model.ProductManipulation;
import com.misabex.n9amc.model.StatusListModel;
import com.misabex.n9amc.model.Task;
import com.misabex.n9amc.model.TaskHistoryManipulation;
import com.misabex.n9amc.model.TaskManipulation;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/** Sync and logout from the task screen's menu. */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {
	@Rule
	public final ServerRule server = new ServerRule();

	/** Signs in, leaves work unsent and opens the task screen. */
	static TaskAllocation tasksWithPendingWork() throws Exception {
		// Signing in first gives a stored session, so the pending work belongs to a signed-in
		// user.
		LoginActivity login = TestSupport.signIn();
		TestSupport.addPendingWork(login);
		return TestSupport.open(TaskAllocation.class, new Intent(login, TaskAllocation.class));
	}

	/** Opens the header's menu and picks an item, as the user would. */
	static void menu(TaskAllocation tasks, int item) {
		// The popup must be shown before getLatestPopupMenu can return it, which is why the header
		// button is clicked first.
		tasks.findViewById(R.id.logoutBtn).performClick();
		ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(item, 0);
	}

	@Test
	public void syncSendsPendingWorkFlagsItSentAndRefreshesStatusesAndProducts() throws Exception {
		TaskAllocation tasks = tasksWithPendingWork();
		// Both tables are emptied, so the wait below can only end once the sync has refilled them:
		// five statuses, and a product named RO Membrane.
		new StatusListModel(tasks).trancateStatus();
		new ProductManipulation(tasks).trancateProduct();

		menu(tasks, R.id.sync);
		// One condition covers every effect, including the last clause, which waits until no
		// dialog shown so far is still open.
		TestSupport.waitUntil(() -> server.has("invoice", "ttno", "TKT1001")
				&& server.has("history", "comment", "pending comment")
				&& new StatusListModel(tasks).getAllStatusList().size() == 5
				&& new ProductManipulation(tasks).getProductName().contains("RO Membrane")
				&& ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
		// Zero unsent rows after the upload shows the sent work is marked, so a later sync would
		// not send it again.
		assertEquals(0, new InvoiceDetailManipulation(tasks).getInvoiceDetailJson().length());
		assertEquals(0, new TaskHistoryManipulation(tasks).getTaskHistoryJson().length());
	}

	/** A task table that has just synced one task, which closes its database. */
	static TaskManipulation justSynced() {
		TaskManipulation tasks = new TaskManipulation(RuntimeEnvironment.getApplication());
		tasks.addTask(new Task("TKT2001", "Client", "9810000109", "", "Address", "2025-06-03 11:00:00", "", "Service",
				"", "", TestSupport.MOBILE, "2", "209", "509", "18.5", "73.8", "1", "0", "0.00"));
		return tasks;
	}

	@Test
	public void afterASyncTheSmsFlagIsRead() {
		assertTrue(justSynced().isSms("TKT2001"));
	}

	@Test
	public void afterASyncATaskInAStatusIsFound() {
		assertTrue(justSynced().isTaskStatusComment("2"));
	}

	@Test
	public void afterASyncAnUnknownTicketIsNotFound() {
		assertFalse(justSynced().searchTask("TKT9999"));
	}

	@Test
	public void theTaskCountCountsTheSyncedTasks() {
		assertEquals(1, justSynced().getTaskCount());
	}

	@Test
	public void unsentInvoiceIsReadEveryTimeThroughOneHelper() {
		Context context = RuntimeEnvironment.getApplication();
		TestSupport.addPendingWork(context);
		InvoiceDetailManipulation idm = new InvoiceDetailManipulation(context);
		// Reading the unsent invoices twice gives one row both times, so a read neither consumes
		// nor duplicates them.
		assertEquals(1, idm.getInvoiceDetailJson().length());
		assertEquals(1, idm.getInvoiceDetailJson().length());
	}

	/** A restarted stand-in no longer knows the session key, so it refuses the uploads. */
	@Test
	public void syncOrLogoutThatTheServerRefusesLeavesTheWorkPending() throws Exception {
		TaskAllocation tasks = tasksWithPendingWork();
		// Calling the rule's after and before by hand restarts the server in the middle of the
		// test, while the app keeps its old session.
		server.after();
		server.before();

		// Sync is tried first, then Logout. Each must leave the single invoice and history row in
		// place, so the second attempt still finds the work the first could not send.
		for (int item : new int[] { R.id.sync, R.id.logout }) {
			menu(tasks, item);
			// The wait ends only when every dialog shown so far has closed, which marks the end of
			// the refused upload.
			TestSupport.waitUntil(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
			assertEquals(1, new InvoiceDetailManipulation(tasks).getInvoiceDetailJson().length());
			assertEquals(1, new TaskHistoryManipulation(tasks).getTaskHistoryJson().length());
		}
	}

	@Test
	public void logoutSendsPendingWorkEmptiesTheTablesAndOpensLogin() throws Exception {
		TaskAllocation tasks = tasksWithPendingWork();

		menu(tasks, R.id.logout);
		// The login screen's start is checked straight after the click, before the uploads below
		// have finished, so Logout does not wait for them.
		assertEquals(LoginActivity.class.getName(), TestSupport.nextStarted(tasks).getComponent().getClassName());
		assertEquals(tasks.getString(R.string.succes_logout), ShadowToast.getTextOfLatestToast());
		TestSupport.waitUntil(() -> server.has("invoice", "ttno", "TKT1001")
				&& server.has("history", "comment", "pending comment")
				&& new TaskManipulation(tasks).getAllTask(TestSupport.MOBILE).isEmpty()
				&& new TaskHistoryManipulation(tasks).getAllTaskHistory("TKT1001").isEmpty()
				&& new InvoiceDetailManipulation(tasks).getProductInfo("TKT1001").isEmpty());
		// Logout leaves the stored session as an empty string.
		assertEquals("", new LoginValidate(tasks).getUserSession());
	}

	@Test
	public void syncAndLogoutWithoutNetworkSayNoInternetAndClearNothing() throws Exception {
		TaskAllocation tasks = tasksWithPendingWork();
		// The server's history count is taken before going offline, so an unchanged count at the
		// end shows nothing was uploaded.
		int sent = server.stored("history").size();
		// With no active network info, the app sees no connection.
		shadowOf((ConnectivityManager) tasks.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

		menu(tasks, R.id.sync);
		assertEquals(tasks.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
		// The toast record is reset, so the next assertion sees Logout's toast and not the one
		// left by Sync.
		ShadowToast.reset();
		menu(tasks, R.id.logout);
		assertEquals(tasks.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
		// Every activity started so far is drained. Any that appear must be the task screen, so no
		// login screen was opened.
		for (Intent started; (started = shadowOf(tasks).getNextStartedActivity()) != null;)
			assertEquals(TaskAllocation.class.getName(), started.getComponent().getClassName());
		assertEquals("logged", new LoginValidate(tasks).getUserSession());
		// Both tasks from the sign-in remain, along with the session value "logged" and the unsent
		// rows.
		assertEquals(2, new TaskManipulation(tasks).getAllTask(TestSupport.MOBILE).size());
		assertEquals(1, new TaskHistoryManipulation(tasks).getTaskHistoryJson().length());
		assertEquals(1, new InvoiceDetailManipulation(tasks).getInvoiceDetailJson().length());
		assertEquals(sent, server.stored("history").size());
	}
}
