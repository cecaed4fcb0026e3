/*
 * Robolectric tests of the task detail screen. They cover showing a task and its comment history,
 * the search dialog, the status spinner and its buttons, adding comments online and offline,
 * sending the client's location, the map and call actions, and the older comment, detail and close
 * services. open signs in and calls detail, which builds the extras the list's tap supplies and
 * drains earlier activity starts. comments reads the local history rows shown in the list, and
 * sent reads the objects the server stored for one kind. A per-test ServerRule is used because
 * these tests change the server's tasks.
 */
package com.misabex.n9amc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.misabex.n9amc.model.TaskHistory;
import com.misabex.n9amc.model.TaskHistoryManipulation;
import com.misabex.n9amc.model.TaskManipulation;
import com.misabex.n9amc.services.AddCommentRSService;
import com.misabex.n9amc.services.CloseTaskRSService;
import com.misabex.n9amc.services.TaskDetailRSService;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TaskDetailTest {
	/**
	 * TKT1001's allocation date in the form the task list passes and this screen displays.
	 */
	static final String DUE = "Wed, 04 Jun 2025 at 06:00:00 PM";
	// Comments and closes change the server's tasks, so each test gets a fresh server.
	@Rule
	public final ServerRule server = new ServerRule();

	/** Signs in and opens the task as a tap on the task list does (TKT1001 is Open, TKT1002 in Progress). */
	static TaskDetail open(String tt) throws Exception {
		TestSupport.signIn();
		return detail(tt);
	}

	static TaskDetail detail(String tt) {
		// Only TKT1001 gets Open, DUE and its own mobile number. Any other number, TKT1002
		// included, gets the in-progress values and the mobile 9810000102.
		boolean first = tt.equals("TKT1001");
		Intent intent = new Intent().putExtra("Ttnumber", tt).putExtra("status", first ? "Open" : "in Progress")
				.putExtra("AllocationDate", first ? DUE : "No due date")
				.putExtra("client_mbl", first ? "9810000101" : "9810000102");
		TaskDetail screen = TestSupport.open(TaskDetail.class, intent);
		// Activity starts made while the screen opens are discarded, so a test's later
		// getNextStartedActivity sees only its own starts.
		while (shadowOf(screen).getNextStartedActivity() != null)
			;
		return screen;
	}

	static String text(View screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	static List<String> comments(TaskDetail screen) {
		shadowOf(Looper.getMainLooper()).idle();
		Adapter adapter = ((ListView) screen.findViewById(R.id.commentlistview)).getAdapter();
		List<String> list = new ArrayList<String>();
		// The adapter is null-checked, so a list with no adapter yields an empty list instead of
		// throwing.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++)
			list.add(((TaskHistory) adapter.getItem(i)).getTh_tech_comment());
		return list;
	}

	static List<String> sent(ServerRule server, String kind, String key) {
		List<String> list = new ArrayList<String>();
		// optString gives an empty string for a missing key rather than throwing, so a malformed
		// upload shows up as a mismatch.
		for (JSONObject o : server.stored(kind))
			list.add(o.optString(key));
		return list;
	}

	@Test
	public void showsTheTaskAndItsCommentHistory() throws Exception {
		TaskDetail screen = open("TKT1001");
		// The decor view is the root for lookups, so text can find every view in the window.
		View root = screen.getWindow().getDecorView();
		assertEquals("TKT1001", text(root, R.id.taskid_edit));
		assertEquals("Meena Sharma", text(root, R.id.cust_name_calling));
		assertEquals("Water purifier leaking", text(root, R.id.task_subject));
		assertEquals("201", text(root, R.id.customer_id_edit));
		assertEquals("12 MG Road, Pune", text(root, R.id.address));
		assertEquals(DUE, text(root, R.id.task_allocate_time));
		// The amount due is shown with a leading space and the suffix " Rs.".
		assertEquals(" 250.00 Rs.", text(root, R.id.duepay));
		assertEquals(View.GONE, screen.findViewById(R.id.notaskhistory).getVisibility());
		ListView history = screen.findViewById(R.id.commentlistview);
		assertEquals(1, history.getAdapter().getCount());
		View row = history.getAdapter().getView(0, null, history);
		assertEquals("2025-06-02 09:35:00", text(row, R.id.commentDate));
		assertEquals("ravi", text(row, R.id.commentBy));
		assertEquals("Visit planned for tomorrow morning", text(row, R.id.commentText));

		// TKT1002 has no comment history, so its no-history label is visible where TKT1001's is
		// gone.
		assertEquals(View.VISIBLE, detail("TKT1002").findViewById(R.id.notaskhistory).getVisibility());
	}

	@Test
	public void searchIconShowsAnotherTaskAndSaysWhenThereIsNone() throws Exception {
		TaskDetail screen = open("TKT1001");
		// The same search runs twice on one screen: the first finds TKT1002, and the second, with
		// an unknown number, must leave that result in place.
		for (String tt : new String[] { "TKT1002", "TKT9999" }) {
			screen.findViewById(R.id.searchBtn).performClick();
			Dialog search = ShadowDialog.getLatestDialog();
			((EditText) search.findViewById(R.id.searchTTNo_taskDetail)).setText(tt);
			search.findViewById(R.id.dismiss_tt).performClick();
			// Idling lets the search result reach the screen before the next round or the final
			// checks.
			shadowOf(Looper.getMainLooper()).idle();
		}
		// The unknown number leaves the other task shown and says so.
		assertEquals("TKT1002", text(screen.getWindow().getDecorView(), R.id.taskid_edit));
		assertEquals("Arjun Patel", text(screen.getWindow().getDecorView(), R.id.cust_name_calling));
		assertEquals("45 Station Road, Pune", text(screen.getWindow().getDecorView(), R.id.address));
		assertEquals("There are no such data available", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertEquals("Something is Wrong, Please try again", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void statusSpinnerShowsTheServerStatusesAndClosedSwapsCommentForClose() throws Exception {
		TaskDetail screen = open("TKT1001");
		Spinner spin = screen.findViewById(R.id.description_spinner);
		List<Object> statuses = new ArrayList<Object>();
		for (int i = 0; i < spin.getAdapter().getCount(); i++)
			statuses.add(spin.getAdapter().getItem(i));
		// The five statuses come in this order, so spinner position 4 is Closed.
		assertEquals(List.of("Open", "in Progress", "On Hold", "Waiting for Parts", "Closed"), statuses);
		assertEquals("Open", spin.getSelectedItem());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.add_cooment_btn).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.close_task_btn).getVisibility());

		// Choosing Closed hides Add Comment and shows Close Task.
		spin.setSelection(4);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, screen.findViewById(R.id.add_cooment_btn).getVisibility());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.close_task_btn).getVisibility());
		// No SMS went to this client, so the delight code is asked for.
		assertEquals(View.VISIBLE, screen.findViewById(R.id.delight_code).getVisibility());
	}

	@Test
	public void addCommentStoresItWithTheChosenStatusAndSendsIt() throws Exception {
		TaskDetail screen = open("TKT1002");
		((Spinner) screen.findViewById(R.id.description_spinner)).setSelection(2);
		shadowOf(Looper.getMainLooper()).idle();
		((EditText) screen.findViewById(R.id.description_comment)).setText("Waiting for a membrane");
		screen.findViewById(R.id.add_cooment_btn).performClick();
		assertEquals("Status updated", ShadowToast.getTextOfLatestToast());
		// After a successful comment the screen returns to the task list.
		assertEquals(TaskAllocation.class.getName(), TestSupport.nextStarted(screen).getComponent().getClassName());
		// The stored comment is read back only after it appears, since it arrives after the click
		// returns.
		TestSupport.waitUntil(() -> !comments(screen).isEmpty());
		assertEquals(List.of("Waiting for a membrane"), comments(screen));
		JSONObject sent = server.stored("history").get(0);
		assertEquals("TKT1002", sent.getString("ttNumber"));
		assertEquals("Waiting for a membrane", sent.getString("comment"));
		assertEquals("3", sent.getString("status"));
		// The task's local status is changed to the chosen one as well as being sent.
		assertEquals("3", new TaskManipulation(screen).getTask("TKT1002").getTaskstatus());
		// Sent once: nothing is left waiting for the next sync.
		assertEquals(0, new TaskHistoryManipulation(screen).getTaskHistoryJson().length());
	}

	@Test
	public void commentIsRefusedWhileAnotherTaskIsInProgressAndKeptForLaterOffline() throws Exception {
		TaskDetail screen = open("TKT1001");
		((EditText) screen.findViewById(R.id.description_comment)).setText("Checked the housing");
		screen.findViewById(R.id.add_cooment_btn).performClick();
		// TKT1001 is Open while TKT1002 is in Progress, so the comment is refused. No screen
		// starts, and TKT1001 keeps its one history row.
		assertEquals("Another task is in progress; finish it first", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(screen).getNextStartedActivity());
		assertEquals(1, new TaskHistoryManipulation(screen).getAllTaskHistory("TKT1001").size());

		// Offline, a comment on the task in progress is stored and shown, to be sent later.
		ConnectivityManager net = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the comment on TKT1002 is saved locally but not uploaded.
		shadowOf(net).setActiveNetworkInfo(null);
		TaskDetail inProgress = detail("TKT1002");
		((EditText) inProgress.findViewById(R.id.description_comment)).setText("Part ordered");
		inProgress.findViewById(R.id.add_cooment_btn).performClick();
		assertEquals("Status updated", ShadowToast.getTextOfLatestToast());
		assertEquals(List.of("Part ordered"), comments(inProgress));
		assertEquals("TKT1002", new TaskHistoryManipulation(screen).getTaskHistoryJson().getJSONObject(0).getString("ttNumber"));
		// The pause gives any late upload time to arrive, so an empty server history shows the
		// comment really was held back.
		Thread.sleep(500);
		assertEquals(List.of(), server.stored("history"));
	}

	@Test
	public void modifyLocationSendsTheDevicePositionAsTheClients() throws Exception {
		// The device reading set here, 18.61 and 73.91, is what must be sent as the client's
		// position.
		TestSupport.setDeviceLocation(18.61, 73.91, "2025-06-03 20:00:00");
		TaskDetail screen = open("TKT1001");
		screen.findViewById(R.id.landmark_modify).performClick();
		TestSupport.waitUntil(() -> "Client location updated".equals(ShadowToast.getTextOfLatestToast()));
		JSONObject sent = server.stored("clientLocation").get(0);
		// custId carries the client mobile that detail put in the client_mbl extra for TKT1001.
		assertEquals("9810000101", sent.getString("custId"));
		assertEquals("18.61", sent.getString("latitude"));
		assertEquals("73.91", sent.getString("longitude"));
	}

	@Test
	public void showMapOpensTheClientsPlace() throws Exception {
		TaskDetail screen = open("TKT1001");
		screen.findViewById(R.id.landmark_current).performClick();
		Intent map = TestSupport.nextStarted(screen);
		assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
		MapActivity place = TestSupport.open(MapActivity.class, map);
		// MapActivity passes the client's coordinates on as a geo URI, with the same point as both
		// the location and the query.
		assertEquals("geo:18.5204,73.8567?q=18.5204,73.8567", shadowOf(place).getNextStartedActivity().getDataString());
	}

	@Test
	public void clientsNameCallsTheClient() throws Exception {
		TaskDetail screen = open("TKT1001");
		screen.findViewById(R.id.cust_name_calling).performClick();
		Intent call = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:9810000101", call.getDataString());
	}

	@Test
	public void olderCommentAndDetailServicesReachTheServerThroughTheProxy() throws Exception {
		TaskDetail screen = open("TKT1001");
		// The older service runs after execute returns, so completion is detected by waiting for
		// its success toast.
		new AddCommentRSService(screen, "TKT1001", TestSupport.MOBILE, "Housing replaced", "18.5", "73.8").execute();
		TestSupport.waitUntil(() -> "Comment added successfully".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(List.of("Housing replaced"), sent(server, "comment", "comment"));

		new TaskDetailRSService(screen, TestSupport.MOBILE, "TKT1001", DUE).execute();
		TaskHistoryManipulation history = new TaskHistoryManipulation(screen);
		// Two rows means the original comment plus the one just added, and get(0) is the new one,
		// so the list is newest first.
		TestSupport.waitUntil(() -> history.getAllTaskHistory("TKT1001").size() == 2);
		assertEquals("Housing replaced", history.getAllTaskHistory("TKT1001").get(0).getTh_tech_comment());
		View root = screen.getWindow().getDecorView();
		// After the detail service refills the screen, taskid_edit shows 501 rather than TKT1001.
		assertEquals("501", text(root, R.id.taskid_edit));
		assertEquals("Open", text(root, R.id.task_status));
		assertEquals("Water purifier leaking", text(root, R.id.task_subject));
		assertEquals(DUE, text(root, R.id.task_allocate_time));
	}

	@Test
	public void olderCloseServiceReachesTheServerThroughTheProxy() throws Exception {
		TaskDetail screen = open("TKT1001");
		// The last argument, 4321, reaches the server as delightCode.
		new CloseTaskRSService(screen, "TKT1001", TestSupport.MOBILE, "Done", "18.5", "73.8", "4321").execute();
		TestSupport.waitUntil(() -> "Comment added successfully".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(List.of("TKT1001"), sent(server, "close", "taskId"));
		assertEquals(List.of("4321"), sent(server, "close", "delightCode"));
	}
}
