/*
 * Robolectric tests that drive the tracking toggle on TaskAllocation, MapService runs and the boot
 * and shutdown broadcasts, then check the alarms they leave and the location rows they store or
 * post. Each test starts from the @Before device: GPS enabled with a fix at 12.5, 77.25 and an
 * online wifi network. The helpers change the battery level, the network and the alarm view
 * mid-test. Posted locations are read through the class-wide server rule, so each check counts
 * rows from a baseline taken just before the step under test.
 */
package com.misabex.n9amc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Looper;
import android.widget.ToggleButton;

import com.misabex.n9amc.model.GPSLocationStore;
import com.misabex.n9amc.model.JobTrackStatus;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The tracking toggle, MapService, the boot and shutdown receivers. */
@RunWith(RobolectricTestRunner.class)
public class TrackingTest {
	@ClassRule
	public static final ServerRule server = new ServerRule();
	Application app;

	/** A GPS fix at 12.5, 77.25, wifi online. */
	@Before
	public void device() {
		app = RuntimeEnvironment.getApplication();
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		// The tests expect gps_status "on" in every stored or posted row under this setup.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(12.5);
		fix.setLongitude(77.25);
		// Stamped with the current time, so the fix is fresh when any test reads it.
		fix.setTime(System.currentTimeMillis());
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		online(true);
	}

	void battery(int level) {
		// Sticky, so a receiver registered later still gets the last level sent. Only EXTRA_LEVEL
		// is set, and rows are expected to carry it as the plain string "57".
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level));
	}

	void online(boolean on) {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Online is a connected wifi NetworkInfo; offline clears the active network. The tests
		// expect offline rows to carry "no data pack".
		shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
	}

	ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
	}

	/** The one alarm scheduled: every two minutes, starting MapService. */
	Intent mapServiceAlarm() {
		List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms().getScheduledAlarms();
		// Exactly one alarm must exist; a second scheduling, or one left from before, fails this.
		assertEquals(1, scheduled.size());
		// The repeat interval is 120000 ms, that is two minutes.
		assertEquals(120000, scheduled.get(0).interval);
		// The PendingIntent must start a service, not an activity or a broadcast.
		assertTrue(shadowOf(scheduled.get(0).operation).isService());
		Intent intent = shadowOf(scheduled.get(0).operation).getSavedIntent();
		assertEquals(MapService.class.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void trackingToggleSchedulesCancelsAndReportsTheLastPosition() throws Exception {
		// Signing in first loads the tasks for MOBILE, and the rows posted later carry that
		// mobile.
		TestSupport.signIn();
		battery(57);
		JobTrackStatus track = new JobTrackStatus(app);
		// Tracking is set off before the screen opens, so the toggle starts unchecked with no
		// alarm.
		track.TrackUpdate("no");
		TaskAllocation tasks = TestSupport.open(TaskAllocation.class, new Intent());
		ToggleButton toggle = tasks.findViewById(R.id.togglebutton);
		assertFalse(toggle.isChecked());
		assertTrue(alarms().getScheduledAlarms().isEmpty());

		toggle.performClick();
		assertTrue(toggle.isChecked());
		assertTrue(track.isStatus());
		assertEquals(app.getString(R.string.onjob), ShadowToast.getTextOfLatestToast());
		mapServiceAlarm();

		// Baseline taken before turning off; the single new row is then read at index sent.
		int sent = server.stored("location").size();
		toggle.performClick();
		assertFalse(toggle.isChecked());
		assertFalse(track.isStatus());
		assertEquals(app.getString(R.string.offjob), ShadowToast.getTextOfLatestToast());
		assertTrue(alarms().getScheduledAlarms().isEmpty());
		// The final position is posted in the background, so the test polls (idling the looper)
		// until exactly one row has arrived.
		TestSupport.waitUntil(() -> server.stored("location").size() == sent + 1);
		JSONObject last = server.stored("location").get(sent);
		assertEquals(TestSupport.MOBILE, last.getString("mobile"));
		assertEquals(12.5, last.getDouble("latitude"), 0);
		assertEquals(77.25, last.getDouble("longitude"), 0);
		assertEquals("57", last.getString("battery_percent"));
		assertEquals("wifi", last.getString("network_status"));
		assertEquals("on", last.getString("gps_status"));
		assertEquals("off", last.getString("status"));

		// Turned on again, then off with no network: the toggle goes back on and tracking stays.
		toggle.performClick();
		// With no active network, the off click below must be refused.
		online(false);
		toggle.performClick();
		assertTrue(toggle.isChecked());
		assertTrue(track.isStatus());
		// Still exactly one alarm: the refused turn-off kept the alarm from the second turn-on and
		// added none.
		mapServiceAlarm();
	}

	@Test
	public void trackingOffWhileLinkedButNotOnlineClosesTheWaitAndKeepsTracking() throws Exception {
		// Tracking is stored as on before the screen opens.
		new JobTrackStatus(app).TrackUpdate("yes");
		TaskAllocation tasks = TestSupport.open(TaskAllocation.class, new Intent());
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A network that is present but still CONNECTING, so it counts as linked but not online.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTING,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTING));
		ToggleButton toggle = tasks.findViewById(R.id.togglebutton);

		toggle.performClick();
		// The latest dialog was opened by the click and must be closed again, while tracking stays
		// on.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(toggle.isChecked());
		assertTrue(new JobTrackStatus(app).isStatus());
		mapServiceAlarm();
	}

	@Test
	public void mapServiceStoresEachRunAndSendsAllWhenOnline() throws Exception {
		TestSupport.signIn();
		battery(57);
		Intent alarm = new Intent(app, MapService.class);
		GPSLocationStore store = new GPSLocationStore(app);
		int sent = server.stored("location").size();

		// Offline, both runs below must only keep their rows on the device.
		online(false);
		// startCommand(flags 0, startId 0 and then 1): two alarm firings with no network in
		// between.
		Robolectric.buildService(MapService.class, alarm).create().startCommand(0, 0);
		Robolectric.buildService(MapService.class, alarm).create().startCommand(0, 1);
		shadowOf(Looper.getMainLooper()).idle();
		JSONArray kept = store.locationDetails();
		// Two runs give two kept rows, stamped with the state at the time they were taken.
		assertEquals(2, kept.length());
		assertEquals("no data pack", kept.getJSONObject(0).getString("network_status"));
		assertEquals("57", kept.getJSONObject(0).getString("battery_percent"));
		assertEquals("on", kept.getJSONObject(0).getString("gps_status"));
		// Gives any stray background post time to land before checking that nothing reached the
		// server.
		Thread.sleep(300);
		assertEquals(sent, server.stored("location").size());

		online(true);
		// The third run goes online and should send the two kept rows together with its own.
		Robolectric.buildService(MapService.class, alarm).create().startCommand(0, 2);
		// The wait ends once isLocation() answers "NotOk".
		TestSupport.waitUntil(() -> "NotOk".equals(store.isLocation()));
		List<JSONObject> got = server.stored("location");
		// Three rows arrive: two from offline and one from this run.
		assertEquals(sent + 3, got.size());
		// Oldest first: the first offline row keeps "no data pack" and the online one says "wifi".
		assertEquals("no data pack", got.get(sent).getString("network_status"));
		assertEquals("wifi", got.get(sent + 2).getString("network_status"));
		for (JSONObject fix : got.subList(sent, sent + 3)) {
			assertEquals(TestSupport.MOBILE, fix.getString("mobile"));
			assertEquals(12.5, fix.getDouble("latitude"), 0);
			assertEquals(77.25, fix.getDouble("longitude"), 0);
		}
	}

	@Test
	public void bootSchedulesMapServiceAndOtherActionsAreIgnored() throws Exception {
		// Called directly with a non-boot action, the receiver must schedule nothing.
		new BootServiceReceiver().onReceive(app, new Intent(Intent.ACTION_POWER_CONNECTED));
		assertTrue(alarms().getScheduledAlarms().isEmpty());

		// Sent through the application, so the registered receivers run once the looper is idled.
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		mapServiceAlarm();
	}

	/**
	 * Android hands the receiver the battery state after its onReceive returns; Robolectric would
	 * hand a sticky one in at once, inside registerReceiver, so the state is sent after.
	 */
	@Test
	public void shutdownStoresOneSwitchOffPositionWithTheBattery() throws Exception {
		app.sendBroadcast(new Intent(Intent.ACTION_SHUTDOWN));
		shadowOf(Looper.getMainLooper()).idle();
		// The first battery state, 57, is the one the row must carry.
		battery(57);
		shadowOf(Looper.getMainLooper()).idle();
		// A later level of 40 must neither change the row nor add a second.
		battery(40);
		shadowOf(Looper.getMainLooper()).idle();

		JSONArray stored = new GPSLocationStore(app).locationDetails();
		// One row only, even after two battery broadcasts.
		assertEquals(1, stored.length());
		JSONObject row = stored.getJSONObject(0);
		assertEquals("Switch off", row.getString("status"));
		assertEquals("57", row.getString("battery_percent"));
		assertEquals("wifi", row.getString("network_status"));
		assertEquals("on", row.getString("gps_status"));
		assertEquals(12.5, row.getDouble("latitude"), 0);
	}
}
