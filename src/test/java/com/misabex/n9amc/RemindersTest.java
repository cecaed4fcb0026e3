/*
 * Robolectric tests of the reminder screen. A reminder entered in its form is confirmed by a
 * toast, listed, and scheduled with AlarmManager. Sending the scheduled PendingIntent raises a
 * notification and changes the reminder's status in the alarm_msg table. Default shared
 * preferences written before the screen opens change the list's time and date formats, which
 * reminders are shown, and whether the notification vibrates. No server is involved, and the alarm
 * is fired by hand instead of waiting for its time.
 */
package com.misabex.n9amc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TimePicker;

import com.misabex.n9amc.alarm.MainActivity;
import com.misabex.n9amc.alarm.RemindMe;
import com.misabex.n9amc.alarm.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RemindersTest {

	/** The reminders screen, reached by the footer's second button. */
	static MainActivity openReminders() throws Exception {
		SettingsActivity settings = TestSupport.open(SettingsActivity.class, new Intent());
		// The footer's homeBtn3 is the way into the reminders screen, so the test opens it through
		// the settings screen.
		settings.findViewById(R.id.homeBtn3).performClick();
		return TestSupport.open(MainActivity.class, TestSupport.nextStarted(settings));
	}

	/** Fills the form with a name, a time (minute precision) and the sound box, and presses Add. */
	static void add(MainActivity screen, String name, Calendar when, boolean sound) {
		((EditText) screen.findViewById(R.id.reminder_name)).setText(name);
		((DatePicker) screen.findViewById(R.id.reminder_date)).updateDate(when.get(Calendar.YEAR),
				when.get(Calendar.MONTH), when.get(Calendar.DAY_OF_MONTH));
		TimePicker time = screen.findViewById(R.id.reminder_time);
		// The pickers keep hours and minutes only, so inMinutes sets seconds and milliseconds to
		// zero. This lets the scheduled trigger time match the Calendar exactly.
		time.setHour(when.get(Calendar.HOUR_OF_DAY));
		time.setMinute(when.get(Calendar.MINUTE));
		((CheckBox) screen.findViewById(R.id.reminder_sound)).setChecked(sound);
		screen.findViewById(R.id.reminder_add).performClick();
	}

	static Calendar inMinutes(int minutes) {
		Calendar when = Calendar.getInstance();
		when.add(Calendar.MINUTE, minutes);
		when.set(Calendar.SECOND, 0);
		when.set(Calendar.MILLISECOND, 0);
		return when;
	}

	static List<String> rows(MainActivity screen) {
		ListAdapter list = ((ListView) screen.findViewById(R.id.reminder_list)).getAdapter();
		List<String> rows = new ArrayList<String>();
		// Starts at position 1, leaving out the adapter's first item.
		for (int i = 1; i < list.getCount(); i++) {
			rows.add(list.getItem(i).toString());
		}
		return rows;
	}

	/** Fires the alarm as AlarmManager would: sends the scheduled PendingIntent. */
	static Notification fire(MainActivity screen, ScheduledAlarm alarm) throws Exception {
		alarm.operation.send();
		// send only queues the delivery. Idling the main looper runs the receiver, so the newest
		// notification is last in the list.
		shadowOf(Looper.getMainLooper()).idle();
		NotificationManager nm = (NotificationManager) screen.getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> all = shadowOf(nm).getAllNotifications();
		return all.get(all.size() - 1);
	}

	static String status(long alarmTime) {
		// Reminders are looked up by their trigger time, stored as milliseconds in the datetime
		// column.
		Cursor c = RemindMe.db.rawQuery("SELECT status FROM alarm_msg WHERE datetime = ?",
				new String[] { String.valueOf(alarmTime) });
		c.moveToFirst();
		return c.getString(0);
	}

	@Test
	public void anAddedReminderIsListedAndAtItsTimeNotifiesWithVibrationAndSound() throws Exception {
		MainActivity screen = openReminders();
		// 24 × 60 + 90 = 1530 minutes, a day and a half ahead. With default settings it is still
		// listed.
		Calendar when = inMinutes(24 * 60 + 90);
		add(screen, "Call Meena about the filter", when, true);
		assertEquals(screen.getString(R.string.reminder_added), ShadowToast.getTextOfLatestToast());
		assertEquals(List.of("Call Meena about the filter\n"
				+ new SimpleDateFormat("dd-MM-yyyy hh:mm a").format(when.getTime())), rows(screen));

		AlarmManager am = (AlarmManager) screen.getSystemService(Context.ALARM_SERVICE);
		ScheduledAlarm alarm = shadowOf(am).getNextScheduledAlarm();
		assertEquals(when.getTimeInMillis(), alarm.triggerAtTime);
		// The status changes from "A" when the reminder is scheduled to "E" once its alarm has
		// fired.
		assertEquals("A", status(when.getTimeInMillis()));
		Notification n = fire(screen, alarm);
		assertEquals("E", status(when.getTimeInMillis()));
		assertEquals("Call Meena about the filter", n.tickerText.toString());
		assertEquals("Call Meena about the filter", shadowOf(n).getContentText().toString());
		// With the sound box ticked and no vibrate preference saved, the notification vibrates and
		// uses the default notification sound.
		assertTrue((n.defaults & Notification.DEFAULT_VIBRATE) != 0);
		assertEquals(Settings.System.DEFAULT_NOTIFICATION_URI, n.sound);
	}

	@Test
	public void listingFollowsTheSettingsAndSoundAndVibrationCanBeOff() throws Exception {
		// commit writes synchronously, so the screen reads these values when it opens.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("time_option", "HH:mm").putString("date_format", "yyyy-MM-dd")
				.putString("date_range", "1").putBoolean("vibrate_pref", false).commit();
		MainActivity screen = openReminders();
		Calendar soon = inMinutes(120), later = inMinutes(3 * 24 * 60);
		add(screen, "Order membranes", later, true);
		add(screen, "Collect payment", soon, false);
		// Only the two-hour reminder is listed with date_range "1". It is formatted with the saved
		// yyyy-MM-dd and 24-hour HH:mm patterns.
		assertEquals(List.of("Collect payment\n" + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(soon.getTime())),
				rows(screen));

		AlarmManager am = (AlarmManager) screen.getSystemService(Context.ALARM_SERVICE);
		Notification n = fire(screen, shadowOf(am).getNextScheduledAlarm());
		assertEquals("Collect payment", n.tickerText.toString());
		// The vibrate_pref saved as false removes vibration, and the unticked sound box leaves the
		// sound null.
		assertEquals(0, n.defaults & Notification.DEFAULT_VIBRATE);
		assertNull(n.sound);

		int scheduled = shadowOf(am).getScheduledAlarms().size();
		// A name made only of spaces is refused. No alarm is scheduled and the list keeps its
		// single row.
		add(screen, "  ", soon, true);
		assertEquals(screen.getString(R.string.reminder_no_name), ShadowToast.getTextOfLatestToast());
		assertEquals(scheduled, shadowOf(am).getScheduledAlarms().size());
		assertEquals(1, rows(screen).size());
	}
}
