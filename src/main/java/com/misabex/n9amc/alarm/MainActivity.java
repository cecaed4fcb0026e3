/*
 * Reminders are stored in RemindMe.db. addReminder writes an Alarm and an AlarmMsg and schedules
 * an AlarmReceiver broadcast for the time that was picked, and showReminders reads AlarmMsg rows
 * back into a plain text list. onResume reapplies the time_option setting to the picker and
 * reloads the list; addReminder reloads it after each insert. logoutCall uploads pending data
 * through LogoutSync before it updates the login row and opens the login screen. The footer
 * buttons and Back move between the app's main screens.
 */
package com.misabex.n9amc.alarm;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.misabex.n9amc.InternetStatus;
import com.misabex.n9amc.KnowledgeBase;
import com.misabex.n9amc.LogTrace;
import com.misabex.n9amc.LoginActivity;
import com.misabex.n9amc.LogoutSync;
import com.misabex.n9amc.R;
import com.misabex.n9amc.TaskAllocation;
import com.misabex.n9amc.model.Alarm;
import com.misabex.n9amc.model.AlarmMsg;
import com.misabex.n9amc.model.JobTrackStatus;
import com.misabex.n9amc.model.LoginValidate;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Reminders screen: the form that adds a reminder, above the list of stored reminders shown per
 * the date_format, time_option and date_range settings.
 */
public class MainActivity extends Activity {

	String fontPath = "fonts/OpenSansLight.ttf";
	Typeface tf;
	ImageView logout;
	ListView list;
	EditText name;
	DatePicker date;
	TimePicker time;
	CheckBox sound;
	SharedPreferences sp;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reminders);
		sp = PreferenceManager.getDefaultSharedPreferences(this);
		tf = Typeface.createFromAsset(getAssets(), fontPath);

		TextView title = (TextView) findViewById(R.id.titleLabel);
		title.setText(getString(R.string.reminder_title));
		title.setTypeface(tf);

		// The form scrolls with the list as its header row.
		list = (ListView) findViewById(R.id.reminder_list);
		// The form is inflated against the list without being attached, so it gets list layout
		// params and is added only once, as a header that cannot be selected.
		View form = getLayoutInflater().inflate(R.layout.reminder_form, list, false);
		list.addHeaderView(form, null, false);
		name = (EditText) form.findViewById(R.id.reminder_name);
		name.setTypeface(tf);
		date = (DatePicker) form.findViewById(R.id.reminder_date);
		time = (TimePicker) form.findViewById(R.id.reminder_time);
		sound = (CheckBox) form.findViewById(R.id.reminder_sound);
		sound.setTypeface(tf);
		Button add = (Button) form.findViewById(R.id.reminder_add);
		add.setTypeface(tf);
		add.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				addReminder();
			}
		});

		logout = (ImageView) findViewById(R.id.logoutBtn);
		logout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				PopupMenu popup = new PopupMenu(MainActivity.this, logout);
				popup.getMenuInflater().inflate(R.menu.main_other, popup.getMenu());
				popup.show();
			}
		});
		// FLAG_ACTIVITY_CLEAR_TOP finishes the activities above the target if it is already in the
		// stack; homeBtn3 points back to this screen.
		footerButton(R.id.homeBtn2, TaskAllocation.class);
		footerButton(R.id.homeBtn3, MainActivity.class);
		footerButton(R.id.homeBtn4, SettingsActivity.class);
		footerButton(R.id.homeBtn5, KnowledgeBase.class);
	}

	private void footerButton(int id, final Class<?> screen) {
		((Button) findViewById(id)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent mainIntent = new Intent(MainActivity.this, screen);
				mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mainIntent);
			}
		});
	}

	// the settings may have changed while another screen was shown
	@Override
	protected void onResume() {
		super.onResume();
		// The picker uses 24-hour view only when time_option is exactly "HH:mm"; the default
		// "hh:mm a" gives 12-hour view.
		time.setIs24HourView("HH:mm".equals(sp.getString("time_option", "hh:mm a")));
		showReminders();
	}

	// reminders from now on within date_range days, all of them for "0"
	void showReminders() {
		// The pattern joins the two settings with a space; with the defaults it is "dd-MM-yyyy
		// hh:mm a", which gives day-month-year and a 12-hour time with an AM/PM marker.
		SimpleDateFormat format = new SimpleDateFormat(sp.getString("date_format", "dd-MM-yyyy") + " "
				+ sp.getString("time_option", "hh:mm a"));
		// date_range must hold digits only; any other text makes parseLong throw.
		long days = Long.parseLong(sp.getString("date_range", "0"));
		long now = System.currentTimeMillis();
		// With date_range "7" the window runs from now to now plus 7 × 86,400,000 = 604,800,000
		// ms, which leaves past reminders out; with "0" nothing is filtered.
		Cursor c = days == 0 ? AlarmMsg.getReminders(RemindMe.db, Long.MIN_VALUE, Long.MAX_VALUE)
				: AlarmMsg.getReminders(RemindMe.db, now, now + days * AlarmManager.INTERVAL_DAY);
		ArrayList<String> rows = new ArrayList<String>();
		while (c.moveToNext()) {
			// The cursor's first column is shown as the text, and its second is read as epoch
			// milliseconds for the date line.
			rows.add(c.getString(0) + "\n" + format.format(new Date(c.getLong(1))));
		}
		// The rows are copied into strings before the cursor is closed, so the adapter holds no
		// cursor.
		c.close();
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
	}

	// stores the reminder and its message, then sets the alarm that fires AlarmReceiver
	void addReminder() {
		String text = name.getText().toString().trim();
		// The name is trimmed first, so a name made only of spaces is refused as well.
		if (text.length() == 0) {
			Toast.makeText(this, getString(R.string.reminder_no_name), Toast.LENGTH_SHORT).show();
			return;
		}
		Calendar when = Calendar.getInstance();
		// DatePicker months start at 0, as Calendar's do, so they pass through unchanged;
		// getCurrentHour is 0–23 in either view mode.
		when.set(date.getYear(), date.getMonth(), date.getDayOfMonth(), time.getCurrentHour(),
				time.getCurrentMinute(), 0);
		// set with six fields leaves the current milliseconds in place, so they are cleared to
		// make the alarm fire on the whole minute.
		when.set(Calendar.MILLISECOND, 0);

		Alarm alarm = new Alarm();
		alarm.setName(text);
		alarm.setSound(sound.isChecked());
		// The alarm is persisted first, so its id exists when the message refers to it.
		alarm.persist(RemindMe.db);
		AlarmMsg msg = new AlarmMsg();
		msg.setAlarmId(alarm.getId());
		msg.setDateTime(when.getTimeInMillis());
		msg.setStatus("A");
		long msgId = msg.persist(RemindMe.db);

		Intent intent = new Intent(this, AlarmReceiver.class);
		intent.putExtra("_id", msgId);
		intent.putExtra("alarm_id", alarm.getId());
		// The message id as request code keeps one PendingIntent per reminder.
		PendingIntent pi = PendingIntent.getBroadcast(this, (int) msgId, intent, 0);
		((AlarmManager) getSystemService(ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP, when.getTimeInMillis(), pi);

		name.setText("");
		Toast.makeText(this, getString(R.string.reminder_added), Toast.LENGTH_SHORT).show();
		// The list is reloaded so the new reminder shows at once, if it falls inside date_range.
		showReminders();
	}

	public void helpCall(MenuItem item) {
	}

	public void logoutCall(MenuItem item) {
		InternetStatus internetStatus = new InternetStatus();
		// Logout needs both a link and a connected network; otherwise only the no-internet toast
		// is shown.
		if (!internetStatus.isLinked(this) || !internetStatus.isInternetOn(this)) {
			Toast.makeText(this, getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
		} else if (!new LogoutSync().SyncAllData(this)) {
			Toast.makeText(this, getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
		} else {
			try {
				LoginValidate loginValidate = new LoginValidate(this);
				loginValidate.open();
				loginValidate.updateLoginData();
				loginValidate.close();
				new JobTrackStatus(this).TrackUpdate("yes");
				Toast.makeText(this, getString(R.string.succes_logout), Toast.LENGTH_SHORT).show();
				Intent loaderPage = new Intent(this, LoginActivity.class);
				loaderPage.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(loaderPage);
			} catch (Exception e) {
				LogTrace.logTrace(this, "" + e.getCause(), "MainActivity", "logout", "" + e.getMessage());
			}
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void onBackPressed() {
		// Back puts the task screen in place of this one: it starts TaskAllocation and finishes
		// this activity together with those beneath it in the task.
		startActivity(new Intent(this, TaskAllocation.class));
		finishAffinity();
	}
}
