/*
 * Robolectric tests for the dashboard pie chart, the fixed three-row task list, the reminder
 * message screen, and the task screen's new-task row and alert dialog. Two helpers read back what
 * a screen actually shows: drawn pulls the slice values out of the chart view, and rows renders
 * each adapter row as a TextView. Each test opens its activity with TestSupport.open and then
 * checks only views and dialogs, so no network or sign-in is needed.
 */
package com.misabex.n9amc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.misabex.n9amc.alarm.ShowMessage;
import com.misabex.n9amc.model.DashboardTaskStatusModel;

import org.achartengine.GraphicalView;
import org.achartengine.model.CategorySeries;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;

/** The dashboard chart and the small screens. */
@RunWith(RobolectricTestRunner.class)
public class SmallScreensTest {

	/** The slice values of the chart view that ChartDraw put into R.id.chart. */
	static double[] drawn(DashboardActivity dashboard) throws Exception {
		// Exactly one child is required, so the series read below belongs to the single chart view
		// that ChartDraw added.
		LinearLayout chart = dashboard.findViewById(R.id.chart);
		assertEquals(1, chart.getChildCount());
		// GraphicalView holds its data in a private field named series. setAccessible lifts the
		// private access check, without which field.get throws IllegalAccessException.
		Field field = GraphicalView.class.getDeclaredField("series");
		field.setAccessible(true);
		CategorySeries series = (CategorySeries) field.get(chart.getChildAt(0));
		double[] values = new double[series.getItemCount()];
		for (int i = 0; i < values.length; i++) {
			values[i] = series.getValue(i);
		}
		return values;
	}

	static String[] rows(ListView list) {
		ListAdapter adapter = list.getAdapter();
		String[] rows = new String[adapter.getCount()];
		for (int i = 0; i < rows.length; i++) {
			// Each row view is cast to TextView, so this only works for adapters whose rows are a
			// bare TextView; a row built from a layout would throw ClassCastException.
			rows[i] = ((TextView) adapter.getView(i, null, list)).getText().toString();
		}
		return rows;
	}

	@Test
	public void dashboardChartDrawsTheStoredCountsAndZerosForUnreadableOnes() throws Exception {
		DashboardActivity dashboard = TestSupport.open(DashboardActivity.class, new Intent());
		// Two pairs are stored. The expected {5, 3, 8} shows that the second store is the one
		// drawn and that the third slice is the sum, 5 + 3 = 8.
		new DashboardTaskStatusModel(dashboard, "1", "1").OpenTaskStore();
		new DashboardTaskStatusModel(dashboard, "5", "3").OpenTaskStore();
		new ChartDraw().chart(dashboard);
		assertArrayEquals(new double[] { 5, 3, 8 }, drawn(dashboard), 0);

		// A fresh activity gets a pair whose first value is not a number. All three slices come
		// out 0, not just the first, so one unreadable count zeroes the whole chart.
		dashboard = TestSupport.open(DashboardActivity.class, new Intent());
		new DashboardTaskStatusModel(dashboard, "five", "3").OpenTaskStore();
		new ChartDraw().chart(dashboard);
		assertArrayEquals(new double[] { 0, 0, 0 }, drawn(dashboard), 0);
	}

	@Test
	public void showTaskListViewShowsItsThreeRows() {
		ShowTaskListView screen = TestSupport.open(ShowTaskListView.class, new Intent());
		String[] rows = rows(screen.findViewById(R.id.listView3));
		// Joining with commas checks both the order and the number of rows in one comparison.
		assertEquals("ttnumber,description,address", String.join(",", rows));
	}

	@Test
	public void reminderMessageShowsTheHelloLayoutWithoutTitle() {
		ShowMessage screen = TestSupport.open(ShowMessage.class, new Intent());
		// The reminder layout is reached as the first child of the content root, since its
		// TextView is looked up by position rather than by id.
		TextView hello = (TextView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(screen.getString(R.string.reminder_message), hello.getText().toString());
		assertTrue(screen.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
	}

	@Test
	public void taskScreenShowsANewTasksRowsAndAnAlert() {
		TaskAllocation tasks = TestSupport.open(TaskAllocation.class, new Intent());
		tasks.ShowNewTask("TKT1009", "Replace the pump", "12 Lake Road");
		assertEquals("TKT1009,Replace the pump,12 Lake Road",
				String.join(",", rows(tasks.findViewById(R.id.listView1))));

		tasks.showMessage("Please connect to Internet");
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(alert.isShowing());
		assertEquals("Alert", shadowOf(alert).getTitle().toString());
		assertEquals("Please connect to Internet", shadowOf(alert).getMessage().toString());
		// The only button checked is the neutral one, labelled OK.
		View ok = alert.getButton(AlertDialog.BUTTON_NEUTRAL);
		assertEquals("OK", ((TextView) ok).getText().toString());
		ok.performClick();
		// The click's dismissal is carried out on the main looper, so idle lets it run before
		// isShowing is checked again.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(alert.isShowing());
	}
}
