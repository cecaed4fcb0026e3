package com.misabex.n9amc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.misabex.n9amc.model.TaskManipulation;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

import stubserver.CompanyServer;

/** Shared test steps: the server stand-in, bounded waits on the main looper, a real sign-in. */
public final class TestSupport {
	public static final String USER = "ravi", PASSWORD = "ravi123", COMPANY = "1001", MOBILE = "9800000001";

	private TestSupport() {
	}

	public static CompanyServer startServer() throws Exception {
		return CompanyServer.start(80);
	}

	/** Runs the main looper until the condition holds, for at most 10 s. */
	public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(100);
		}
		assertTrue("condition not reached in 10 s", condition.getAsBoolean());
	}

	/** Waits for the next activity that the given one starts. */
	public static Intent nextStarted(Activity activity) throws InterruptedException {
		Intent[] next = new Intent[1];
		waitUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return next[0];
	}

	/** Signs in as USER on the login screen against the server and waits for the tasks to load. */
	public static LoginActivity signIn() throws InterruptedException {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.user_name)).setText(USER);
		((EditText) login.findViewById(R.id.password)).setText(PASSWORD);
		((EditText) login.findViewById(R.id.company_id)).setText(COMPANY);
		login.findViewById(R.id.login_btn).performClick();
		assertEquals(TaskAllocation.class.getName(), nextStarted(login).getComponent().getClassName());
		TaskManipulation tasks = new TaskManipulation(login);
		waitUntil(() -> !tasks.getAllTask(MOBILE).isEmpty());
		return login;
	}

	/** Leaves work unsent, as closing TKT1001 and commenting on it would: an invoice line and a history row. */
	public static void addPendingWork(android.content.Context context) {
		new com.misabex.n9amc.model.InvoiceDetailManipulation(context).addInvoiceDetail(new com.misabex.n9amc.model.InvoiceDetail("INV1",
				"TKT1001", "C501", "Client", MOBILE, "2026-01-05 10:00:00", "Address", "2", "RO Membrane", "1800.00", "1",
				"1", "2124.00", "0", "0", "2124.00", "cash", "", "", "fine", "sign", "paid"));
		new com.misabex.n9amc.model.TaskHistoryManipulation(context).insertHistory("TKT1001", "pending comment", "2",
				"2026-01-05 10:00:00", USER, MOBILE);
	}

	/** Gives the device a GPS fix at lat, lon taken at time ("yyyy-MM-dd HH:mm:ss", local). */
	public static void setDeviceLocation(double lat, double lon, String time) throws Exception {
		android.location.Location fix = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
		fix.setLatitude(lat);
		fix.setLongitude(lon);
		fix.setTime(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime());
		android.location.LocationManager manager = (android.location.LocationManager) org.robolectric.RuntimeEnvironment
				.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE);
		shadowOf(manager).setLastKnownLocation(android.location.LocationManager.GPS_PROVIDER, fix);
	}

	/** Creates the activity that an intent names, as Android would. */
	public static <T extends Activity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}
}
