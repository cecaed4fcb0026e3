/*
 * Robolectric tests of the task list: which tasks appear, how the spinner and the search box
 * narrow them, and what a tap or swipes of different lengths start. openList signs in and discards
 * earlier activity starts. shown runs pending main-looper work and then reads each listed Task's
 * number from the adapter. swipe sends a down, move and up touch sequence to a chosen row, so one
 * helper can produce a tap (dx 0) or swipes of any length.
 */
package com.misabex.n9amc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.misabex.n9amc.model.Task;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TaskAllocationTest {
	@ClassRule
	public static final ServerRule server = new ServerRule();

	static TaskAllocation openList() throws Exception {
		TestSupport.signIn();
		TaskAllocation screen = TestSupport.open(TaskAllocation.class, new Intent());
		// Drops the screens the sign-in started, so only this screen's starts are seen.
		while (shadowOf(screen).getNextStartedActivity() != null)
			;
		return screen;
	}

	static List<String> shown(TaskAllocation screen) {
		// Pending main-looper work runs first, so the adapter reflects the last spinner or search
		// change before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = screen.findViewById(R.id.listView1);
		List<String> tt = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			tt.add(((Task) list.getAdapter().getItem(i)).getTtnumber());
		return tt;
	}

	/** Scrolls the row at position to the top, presses on it and lifts the finger dx further right. */
	static void swipe(TaskAllocation screen, int position, float dx) {
		ListView list = screen.findViewById(R.id.listView1);
		// setSelection only takes effect at the next layout. Measuring and laying out at the
		// list's current size applies it now, so getChildAt can find the row.
		list.setSelection(position);
		list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
		list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
		// Children are indexed from the first visible position; for example, with position 1 and
		// the first visible row 1, the child index is 0.
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		// The finger lands 5 px from the left edge, midway down the row, so a rightward swipe has
		// almost the full width to travel.
		float x = 5, y = row.getTop() + row.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		// All three events share the down time t and follow at 0, 50 and 100 ms, with the move at
		// the halfway point. With dx 0 the sequence is a tap.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x + dx / 2, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x + dx, y, 0));
	}

	@Test
	public void listsOpenTasksAllNewOrPendingByTheFixTime() throws Exception {
		// The device's last fix was taken 9 h after TKT1002 was allocated and 34.5 h after TKT1001.
		TestSupport.setDeviceLocation(18.0, 73.0, "2025-06-03 20:00:00");
		TaskAllocation screen = openList();
		ListView list = screen.findViewById(R.id.listView1);
		// The closed TKT1003 (status 5) is never listed.
		assertEquals(List.of("TKT1001", "TKT1002"), shown(screen));
		// Row 1 is built directly from the adapter, so its status, subject and due-date labels
		// belong to TKT1002.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("in Progress", ((TextView) row.findViewById(R.id.status)).getText().toString());
		assertEquals("Annual maintenance", ((TextView) row.findViewById(R.id.subjectText)).getText().toString());
		assertEquals("No due date", ((TextView) row.findViewById(R.id.due_date)).getText().toString());

		Spinner spin = screen.findViewById(R.id.search_filter);
		// Position 1 keeps only TKT1002, 9 h older than the location reading, and position 2 only
		// TKT1001, 34.5 h older. The dividing age therefore lies between 9 h and 34.5 h, and
		// position 0 brings both back.
		spin.setSelection(1);
		assertEquals(List.of("TKT1002"), shown(screen));
		spin.setSelection(2);
		assertEquals(List.of("TKT1001"), shown(screen));
		spin.setSelection(0);
		assertEquals(List.of("TKT1001", "TKT1002"), shown(screen));
	}

	@Test
	public void searchFiltersBySubjectOrMobileAndSaysWhenNothingMatches() throws Exception {
		TaskAllocation screen = openList();
		EditText search = screen.findViewById(R.id.searchBox);
		TextView noContent = screen.findViewById(R.id.noContentShow);
		// The upper-case query matches TKT1001's subject "Water purifier leaking", so matching
		// ignores case. "0102" then matches the end of TKT1002's mobile number.
		search.setText("PURIFIER");
		assertEquals(List.of("TKT1001"), shown(screen));
		search.setText("0102");
		assertEquals(List.of("TKT1002"), shown(screen));
		search.setText("boiler");
		assertEquals(List.of(), shown(screen));
		assertEquals("There is no more matching data ", noContent.getText().toString());
		// After a miss the next query searches all tasks again.
		search.setText("98100001");
		assertEquals(List.of("TKT1001", "TKT1002"), shown(screen));
		assertEquals("", noContent.getText().toString());
	}

	@Test
	public void tapOpensTaskDetailWithStatusAndDates() throws Exception {
		TaskAllocation screen = openList();
		// A dx of 0 makes the gesture a plain tap on row 0.
		swipe(screen, 0, 0);
		Intent detail = TestSupport.nextStarted(screen);
		assertEquals(TaskDetail.class.getName(), detail.getComponent().getClassName());
		assertEquals("TKT1001", detail.getStringExtra("Ttnumber"));
		assertEquals("Open", detail.getStringExtra("status"));
		// The allocation date is passed to the detail screen already formatted, and the detail
		// screen shows it unchanged.
		assertEquals("Wed, 04 Jun 2025 at 06:00:00 PM", detail.getStringExtra("AllocationDate"));
		TaskDetail shownDetail = TestSupport.open(TaskDetail.class, detail);
		assertEquals("TKT1001", ((TextView) shownDetail.findViewById(R.id.taskid_edit)).getText().toString());
		assertEquals("Wed, 04 Jun 2025 at 06:00:00 PM",
				((TextView) shownDetail.findViewById(R.id.task_allocate_time)).getText().toString());
		assertEquals("Open", ((Spinner) shownDetail.findViewById(R.id.description_spinner)).getSelectedItem());

		swipe(screen, 1, 0);
		detail = TestSupport.nextStarted(screen);
		assertEquals("in Progress", detail.getStringExtra("status"));
		assertEquals("No due date", detail.getStringExtra("AllocationDate"));
	}

	@Test
	public void swipeOpensTheMapOrCallsTheClientByItsLength() throws Exception {
		TaskAllocation screen = openList();
		int width = ((ListView) screen.findViewById(R.id.listView1)).getWidth();
		// A long swipe (over two thirds of the row) opens the client's place on the map.
		swipe(screen, 0, width * 0.8f);
		Intent map = TestSupport.nextStarted(screen);
		assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
		assertEquals("18.5204", map.getStringExtra("clientLatitude"));
		assertEquals("73.8567", map.getStringExtra("clientLongitude"));
		// A middle one calls the client.
		swipe(screen, 1, width * 0.5f);
		Intent call = TestSupport.nextStarted(screen);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:9810000102", call.getDataString());
		// A short one does nothing.
		swipe(screen, 1, width * 0.2f);
		// The sleep and idle give any delayed start a chance to be recorded, so a null result
		// means the short swipe started nothing.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(screen).getNextStartedActivity());
	}
}
