/*
 * Shows the signed-in user's tasks in a list that can be filtered, searched and swiped, and
 * switches on-job location tracking from a toggle. onCreate reads the mobile number and user key
 * through LoginValidate and loads every task for that number through TaskManipulation into a
 * ListAdapter. It then wires up the search box, the search-by dialog, the status spinner, the
 * navigation buttons and the swipe gestures. The spinner and swipe callbacks rebuild or act on
 * that shared task list. The toggle, logout and job methods keep the JobTrackStatus flag and a
 * repeating AlarmManager alarm for MapService in step. A battery receiver that fires once stores
 * the level sent with TrackCancle when tracking is switched off.
 */
package com.misabex.n9amc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.os.SystemClock;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.misabex.n9amc.alarm.MainActivity;
import com.misabex.n9amc.alarm.SettingsActivity;
import com.misabex.n9amc.model.JobTrackStatus;
import com.misabex.n9amc.model.LoginValidate;
import com.misabex.n9amc.model.StatusListModel;
import com.misabex.n9amc.model.Task;
import com.misabex.n9amc.model.TaskManipulation;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TaskAllocation extends Activity implements AdapterView.OnItemSelectedListener {
	LayoutInflater layoutInflater;
	TextView filterbyTV, jobtextTV;
	LinearLayout main_linear, graph_linear;
	View main_view, view;
	TextView showContent, showContent1;
	ImageView logout, image;
	EditText search_box;
	Button srch_filter;
	/**
	 * radio_txt holds the search-by choice from the dialog, and mblno is the signed-in mobile
	 * number that every task query uses. overdues, client_mbl and sendduedate are filled from the
	 * tapped task just before TaskDetail opens.
	 */
	String radio_txt = null, txt = null, tasktype = "All", mblno, overdues, client_mbl, sendduedate, address,
			description, ttnumber;
	ToggleButton togglebutton;
	Log log;
	JobTrackStatus jTStatus;
	List<Task> listItems1, listItems;
	List<String> arrayList;
	ListView list;
	Typeface tf, tf1;
	/**
	 * The order must match the spinner. onItemSelected looks up this array by position and then
	 * compares the text, so renaming an entry also means changing the matching equals check.
	 */
	String[] select_task = { "All Task", "New Task", "Pending Task" };
	String sendttnumbers, senddatetime;
	private DrawerLayout drawer_layout;
	RelativeLayout mDrawerPane;
	private Object mIconCloseSearch;
	private Drawable mIconOpenSearch;
	private GestureDetector gDetector;
	private String mActivityTitle;
	ListView drawer_list;
	AlarmManager am;
	private ArrayAdapter<String> mAdapter;
	/**
	 * Shared by onJobStart and onJobCancle. cancel only removes the alarm held in this field, so
	 * cancelling has an effect only after onJobStart has set it in this activity instance.
	 */
	PendingIntent pendingIntent;
	Context context, mcontext;
	/**
	 * Request code checked in onActivityResult; results that come back under any other code are
	 * ignored.
	 */
	public static final int SIGNATURE_ACTIVITY = 1;
	ProgressDialog pd, pdg;
	ListAdapter listAdapter;
	Task itemValue;
	String userkey;
	Sync sync;
	private InternetStatus internateStatus;
	boolean doubleBackToExitPressedOnce = false;
	String client_lat, client_long;
	String fontPath = "fonts/OpenSansLight.ttf";
	String fontPath1 = "fonts/OpenSansSemibold.ttf";
	String callphone;
	int itemPosition;
	/**
	 * Battery level read once by batteryInfoReceiver. It stays 0 until that broadcast arrives and
	 * is sent as text to TrackCancle.
	 */
	private int level;
	LoginValidate loginValidate;
	TaskManipulation task_manipulation;

	@SuppressLint({ "InflateParams", "NewApi" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_test);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current level
		// soon after it registers, and it then unregisters itself.
		registerReceiver(this.batteryInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

		// permitAll turns off StrictMode detection for this thread, so disk or network work done
		// from the UI callbacks here is not flagged.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);

		tf = Typeface.createFromAsset(getAssets(), fontPath);
		tf1 = Typeface.createFromAsset(getAssets(), fontPath1);
		// userkey
		LoginValidate getmbl = new LoginValidate(this);
		// The database must be opened before these reads and closed afterwards. mblno and userkey
		// are read only here and are reused by every later query, sync and TrackCancle call.
		getmbl.open();
		mblno = getmbl.getMobileno();
		userkey = getmbl.getUserKey();
		getmbl.close();

		// Verify location service
		LocationSetting.locationServiceVerify(TaskAllocation.this);

		// semibold header
		jobtextTV = (TextView) findViewById(R.id.jobText);
		jobtextTV.setTypeface(tf1);

		// filterby
		filterbyTV = (TextView) findViewById(R.id.filterbyTextView);
		filterbyTV.setTypeface(tf1);

		// logout Button
		logout = (ImageView) findViewById(R.id.logoutBtn);
		logout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				final PopupMenu popup = new PopupMenu(TaskAllocation.this, logout);
				popup.getMenuInflater().inflate(R.menu.main, popup.getMenu());
				popup.show();

			}
		});

		// on off toggle button
		togglebutton = (ToggleButton) findViewById(R.id.togglebutton);
		// The stored tracking flag sets the toggle's starting state. When the flag is on, the
		// alarm is scheduled again, which also sets pendingIntent in this new instance so a later
		// switch-off can cancel it.
		jTStatus = new JobTrackStatus(TaskAllocation.this);
		if (jTStatus.isStatus()) {
			togglebutton.setChecked(true);
			// open service
			onJobStart();
		} else {
			togglebutton.setChecked(false);
		}

		togglebutton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {

					// Each branch below dismisses this dialog itself once its work is done.
					pd = ProgressDialog.show(TaskAllocation.this, "", "Please wait ........");
					// internet connection verify
					internateStatus = new InternetStatus();
					// The click has already flipped the checked state, so isChecked reports the
					// new state. Checked means tracking was just switched on, which needs no
					// connection; switching it off needs both a link and working internet.
					if (togglebutton.isChecked()) {
						jTStatus = new JobTrackStatus(TaskAllocation.this);
						Toast.makeText(TaskAllocation.this, getString(R.string.onjob), Toast.LENGTH_SHORT).show();
						// open service
						onJobStart();
						jTStatus.TrackUpdate("yes");
						if (pd.isShowing()) {
							pd.dismiss();
						}
					} else {
						if (internateStatus.isLinked(TaskAllocation.this)
								&& internateStatus.isInternetOn(TaskAllocation.this)) {
							jTStatus = new JobTrackStatus(TaskAllocation.this);
							Toast.makeText(TaskAllocation.this, getString(R.string.offjob), Toast.LENGTH_SHORT)
									.show();
							jTStatus.TrackUpdate("no");
							// close service
							onJobCancle();

							// The battery level is turned into text for TrackCancle, so a level of
							// 57 is sent as "57".
							new TrackCancle(TaskAllocation.this, userkey, mblno, level + "");
							if (pd.isShowing()) {
								pd.dismiss();
							}
						} else {
							if (pd.isShowing()) {
								pd.dismiss();
							}
							// With no link, or a link but no internet, the button is switched back
							// on, so tracking stays on and the alarm keeps running.
							togglebutton.setChecked(true);
						}
					}
				} catch (Exception e) {
					// The cause and message are turned into strings before logging, so a null
					// cause is logged as the text "null".
					LogTrace.logTrace(TaskAllocation.this, e.getCause() + "", "TaskAllocation",
							"togglebutton click ", e.getMessage() + "");
					e.printStackTrace();
				}

			}
		});

		// button click for task allocation
		Button taskallocation = (Button) findViewById(R.id.homeBtn2);
		taskallocation.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					// Starting this same activity again runs onCreate once more, which reloads the
					// task list from the database.
					Intent mainIntent = new Intent(TaskAllocation.this, TaskAllocation.class);
					// If the target is already in the task, FLAG_ACTIVITY_CLEAR_TOP finishes the
					// activities above it instead of stacking a new copy on top.
					mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(mainIntent);
				} catch (Exception e) {
					LogTrace.logTrace(TaskAllocation.this, e.getCause() + "", "TaskAllocation",
							"taskallocation.setOnClickListener click ", e.getMessage() + "");
				}
			}
		});
		// alarm button
		Button alarm = (Button) findViewById(R.id.homeBtn3);
		alarm.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					Intent mainIntent = new Intent(TaskAllocation.this, MainActivity.class);
					mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(mainIntent);
				} catch (Exception e) {
					LogTrace.logTrace(TaskAllocation.this, e.getCause() + "", "TaskAllocation",
							"alarm.setOnClickListener click ", e.getMessage() + "");
				}
			}
		});
		// setting
		Button setting = (Button) findViewById(R.id.homeBtn4);
		setting.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					Intent mainIntent = new Intent(TaskAllocation.this, SettingsActivity.class);
					mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(mainIntent);
				} catch (Exception e) {
					LogTrace.logTrace(TaskAllocation.this, e.getCause() + "", "TaskAllocation",
							"setting.setOnClickListener click ", e.getMessage() + "");
				}
			}
		});
		// knowledge base
		Button knowledgebase = (Button) findViewById(R.id.homeBtn5);
		knowledgebase.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					Intent mainIntent = new Intent(TaskAllocation.this, KnowledgeBase.class);
					mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(mainIntent);
				} catch (Exception e) {
					LogTrace.logTrace(TaskAllocation.this, e.getCause() + "", "TaskAllocation",
							"knowledgebase.setOnClickListener click ", e.getMessage() + "");
				}
			}
		});

		TextView title = (TextView) findViewById(R.id.titleLabel);
		title.setText(getString(R.string.taskallocation));
		title.setTypeface(tf);

		try {
			showContent = (TextView) findViewById(R.id.noContentShow);
			showContent.setTypeface(tf);

			search_box = (EditText) findViewById(R.id.searchBox);
			search_box.setTypeface(tf);

			image = (ImageView) findViewById(R.id.imageButton2);
			image.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					AlertDialog.Builder builder = new AlertDialog.Builder(TaskAllocation.this);
					builder.setTitle(getString(R.string.searchby));
					final CharSequence[] choiceList = { "Task Subject", "Mobile No" };
					// Index 0 shows as checked, but radio_txt, the hint and the input type change
					// only once an item is tapped.
					int selected = 0;
					builder.setSingleChoiceItems(choiceList, selected, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							System.out.println("inwhich select value" + which);
							System.out.println("choiceList =" + String.valueOf(choiceList[which]));
							radio_txt = (String) choiceList[which];

							// Phone input brings up a numeric keypad for number searches, while
							// subject search turns off keyboard suggestions.
							if (radio_txt.equals("Task Subject")) {
								search_box.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
							} else if (radio_txt.equals("Mobile No")) {
								search_box.setInputType(InputType.TYPE_CLASS_PHONE);
							}

							search_box.setHint(radio_txt);
							dialog.dismiss();
						}
					});

					AlertDialog alert = builder.create();
					alert.show();

				}
			});
			// task_manipulation must be created before getDataAll runs, because getDataAll reads
			// through it.
			task_manipulation = new TaskManipulation(TaskAllocation.this);
			listItems = getDataAll();
			list = (ListView) findViewById(R.id.listView1);
			// listItems is kept in a field because onDismiss removes swiped rows from it by
			// position and then notifies this adapter.
			listAdapter = new ListAdapter(this, TaskAllocation.this, R.id.listView1, listItems, showContent);
			list.setAdapter(listAdapter);
			list.setTextFilterEnabled(true);

			search_box.addTextChangedListener(new TextWatcher() {
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@SuppressLint("DefaultLocale")
				public void afterTextChanged(Editable s) {
					// The query is lower-cased before it is passed to ListAdapter.filter, and an
					// empty box passes an empty string.
					String text = search_box.getText().toString().toLowerCase();
					listAdapter.filter(text);
				}
			});
			ListViewSwipeGesture touchListener = new ListViewSwipeGesture(list, swipeListener, this);
			// Gestures are reported through swipeListener: FullSwipeListView opens the map,
			// SecondHalfListView places a call and OnClickListView opens the task detail.
			touchListener.SwipeType = ListViewSwipeGesture.Triple;
			list.setOnTouchListener(touchListener);
		} catch (Exception e) {
			// A failure anywhere in this block skips the setup steps that follow it inside the
			// block, and it is logged under the image listener's label.
			LogTrace.logTrace(TaskAllocation.this, e.getCause() + "", "TaskAllocation",
					"image.setOnClickListener click ", e.getMessage() + "");
		}
		// The spinner's items come from select_task, so its positions line up with that array in
		// onItemSelected.
		Spinner spin = (Spinner) findViewById(R.id.search_filter);
		spin.setOnItemSelectedListener(this);

		ArrayAdapter aa = new ArrayAdapter(this, android.R.layout.simple_spinner_item, select_task);
		aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spin.setAdapter(aa);
	}

	/**
	 * Runs Sync only when there is both a link and internet. With a link but no internet nothing
	 * happens and no toast appears; without a link the no-internet toast is shown.
	 */
	public void syncCall(MenuItem item) {
		// internate
		internateStatus = new InternetStatus();
		if (internateStatus.isLinked(TaskAllocation.this)) {
			if (internateStatus.isInternetOn(TaskAllocation.this)) {
				sync = new Sync();
				sync.SyncAllData(TaskAllocation.this);
			}
		} else {
			Toast.makeText(TaskAllocation.this, getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
		}
	}

	public void helpCall(MenuItem item) {
	}

	public void logoutCall(MenuItem item) {
		// internate
		internateStatus = new InternetStatus();
		if (internateStatus.isLinked(TaskAllocation.this)) {
			if (internateStatus.isInternetOn(TaskAllocation.this)) {

				// LogoutSync must report success before local login data is cleared. If it fails,
				// the user stays signed in and sees the generic error toast.
				LogoutSync sync = new LogoutSync();
				boolean state = sync.SyncAllData(TaskAllocation.this);
				if (state) {
					try {
						loginValidate = new LoginValidate(TaskAllocation.this);
						loginValidate.open();
						loginValidate.updateLoginData();
						loginValidate.close();
						// Update job status
						jTStatus = new JobTrackStatus(this);
						// The tracking flag is saved as "yes" on logout, so the next time this
						// screen is created the toggle starts checked and the alarm is scheduled
						// again.
						jTStatus.TrackUpdate("yes");
						Toast.makeText(TaskAllocation.this, getString(R.string.succes_logout), Toast.LENGTH_SHORT)
								.show();
						Intent loaderPage = new Intent(TaskAllocation.this, LoginActivity.class);
						loaderPage.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(loaderPage);
					} catch (Exception e) {
						LogTrace.logTrace(TaskAllocation.this, e.getCause() + "", "TaskAllocation", "logout 1 ",
								e.getMessage() + "");
						e.printStackTrace();
					}
				} else {
					Toast.makeText(TaskAllocation.this, getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(TaskAllocation.this, getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(TaskAllocation.this, getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.layout.menu, menu);
		return true;
	}

	@SuppressLint("NewApi")
	@Override
	public void onBackPressed() {
		// finishAffinity closes this activity together with the activities below it in the task
		// that share its affinity, so Back leaves the app instead of returning to earlier screens.
		finishAffinity();
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// position is used directly as an index into select_task. Only one of the three branches
		// below can match, and each builds a new list and a new adapter.
		txt = select_task[position];
		if (txt.equals("All Task")) {
			try {
				task_manipulation = new TaskManipulation(TaskAllocation.this);
				listItems = task_manipulation.getAllTask(mblno);
				list = (ListView) findViewById(R.id.listView1);
				listAdapter = new ListAdapter(this, TaskAllocation.this, R.id.listView1, listItems, showContent);
				list.setAdapter(listAdapter);
				list.setTextFilterEnabled(true);
			} catch (Exception e) {
				LogTrace.logTrace(TaskAllocation.this, e.getCause() + "", "TaskAllocation", "onItemSelected ",
						e.getMessage() + "");
				e.printStackTrace();
			}
		}

		if (txt.equals("Pending Task")) {
			try {
				GPSTracker gps = new GPSTracker(TaskAllocation.this);
				task_manipulation = new TaskManipulation(TaskAllocation.this);
				// The GPS fix time, not the device clock, is passed to TaskManipulation as the
				// reference date for picking pending tasks.
				String sateliteDate = gps.getLocationTime();
				listItems = task_manipulation.getPendingTask(mblno, sateliteDate);
				list = (ListView) findViewById(R.id.listView1);
				listAdapter = new ListAdapter(this, TaskAllocation.this, R.id.listView1, listItems, showContent);
				list.setAdapter(listAdapter);
				list.setTextFilterEnabled(true);
			} catch (Exception e) {
				LogTrace.logTrace(TaskAllocation.this, e.getCause() + "", "TaskAllocation", "Pending Task ",
						e.getMessage() + "");
				e.printStackTrace();
			}

		}

		if (txt.equals("New Task")) {
			try {
				GPSTracker gps = new GPSTracker(TaskAllocation.this);
				task_manipulation = new TaskManipulation(TaskAllocation.this);
				// As with pending tasks, the GPS fix time is the reference date passed for
				// selecting new tasks.
				String sateliteDate = gps.getLocationTime();
				listItems = task_manipulation.getNewTask(mblno, sateliteDate);
				list = (ListView) findViewById(R.id.listView1);
				listAdapter = new ListAdapter(this, TaskAllocation.this, R.id.listView1, listItems, showContent);
				list.setAdapter(listAdapter);
				list.setTextFilterEnabled(true);
			} catch (Exception e) {
				LogTrace.logTrace(TaskAllocation.this, e.getCause() + "", "TaskAllocation", "New Task ",
						e.getMessage() + "");
				e.printStackTrace();
			}
		}

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		// Another interface callback
	}

	// Swipe gesture method
	ListViewSwipeGesture.TouchCallbacks swipeListener = new ListViewSwipeGesture.TouchCallbacks() {

		@Override
		public void FullSwipeListView(int position, int current_position) {
			try {
				// Get selected values Latitude and longitude
				itemPosition = position;
				// The row's coordinates are copied into fields so that the worker thread below can
				// read them after this callback returns.
				itemValue = (Task) list.getItemAtPosition(position);
				client_lat = itemValue.getClient_latitude();
				client_long = itemValue.getClient_longitude();

				pd = ProgressDialog.show(TaskAllocation.this, "", "Map is loading ...", true);
				pd.setCancelable(true);
				// A background thread starts MapActivity, waits 2000 ms and then dismisses the
				// loading dialog. An exception from the start or the sleep is swallowed, and the
				// dismiss still runs.
				new Thread(new Runnable() {
					public void run() {
						try {
							Intent mapopen = new Intent(TaskAllocation.this, MapActivity.class);
							mapopen.putExtra("clientLatitude", client_lat);
							mapopen.putExtra("clientLongitude", client_long);
							startActivity(mapopen);
							Thread.sleep(2000);
						} catch (Exception e) {

						}
						pd.dismiss();
					}
				}).start();

			} catch (Exception e) {
				LogTrace.logTrace(TaskAllocation.this, e.getCause() + "", "TaskAllocation", "FullSwipeListView ",
						e.getMessage() + "");
				e.printStackTrace();
			}
		}

		@Override
		public void HalfSwipeListView(int position) {
			
		}

		@Override
		public void SecondHalfListView(int position) {
			try {
				
				// Get selected task's mobile number
				itemPosition = position;
				itemValue = (Task) list.getItemAtPosition(position);
				callphone = itemValue.getMobile_no();
				// ACTION_CALL dials straight away instead of opening the dialer, so it needs the
				// call-phone permission. The SecurityException thrown without that permission is
				// caught and logged below.
				Intent callIntent = new Intent(Intent.ACTION_CALL);
				callIntent.setData(Uri.parse("tel:" + callphone));
				startActivity(callIntent);

			} catch (Exception e) {
				LogTrace.logTrace(TaskAllocation.this, e.getCause() + "", "TaskAllocation", "SecondHalfListView ",
						e.getMessage() + "");
				e.printStackTrace();
			}
		}

		@Override
		public void LoadDataForScroll(int count) {
			
		}

		@Override
		public void onDismiss(ListView listView, int[] reverseSortedPositions) {
			try {
				// Positions arrive in descending order, so removing the higher indices first keeps
				// the lower ones valid. For [5, 2], removing 5 first leaves index 2 still pointing
				// at the intended task.
				for (int position : reverseSortedPositions) {
					listItems.remove(position);
					listAdapter.notifyDataSetChanged();
				}
			} catch (Exception e) {
				LogTrace.logTrace(TaskAllocation.this, e.getCause() + "", "TaskAllocation", "onDismiss ",
						e.getMessage() + "");
				e.printStackTrace();
			}
		}

		@Override
		public void OnClickListView(int position) {
			try {
				itemPosition = position;
				itemValue = (Task) list.getItemAtPosition(position);
				sendttnumbers = itemValue.getTtnumber();
				String statusvalue = itemValue.getTaskstatus();
				senddatetime = itemValue.getStart_date();
				client_mbl = itemValue.getMobile_no();
				overdues = itemValue.getClientOverDue();

				// An empty due date becomes the text "No due date"; any other value is expected in
				// yyyy-MM-dd HH:mm:ss form and is reformatted for display.
				if (!"".equals(itemValue.getDue_date())) {
					try {
						// sendduedate takes the raw value before parsing, so if parsing throws,
						// TaskDetail receives the unformatted string.
						sendduedate = itemValue.getDue_date();
						SimpleDateFormat parser = new SimpleDateFormat();
						parser.applyPattern("yyyy-MM-dd HH:mm:ss");
						Date date = parser.parse(sendduedate);
						// The output pattern gives the weekday, day, month name, year and a
						// 12-hour time with an AM/PM marker, with the literal word at before the
						// time.
						SimpleDateFormat convert = new SimpleDateFormat("EEE, dd MMM yyyy 'at' hh:mm:ss a");
						sendduedate = convert.format(date);

					} catch (Exception e) {
						e.printStackTrace();
					}

				} else {
					sendduedate = "No due date";
				}

				System.out.println("overdue-------------------------------" + overdues);

				// Getting Status Id and passing it to task detail page.
				StatusListModel statusListModel = new StatusListModel(TaskAllocation.this);
				// "" + statusvalue turns a null status into the text "null" before the lookup.
				// TaskDetail receives the returned id, not the status text.
				String status = statusListModel.getStatusId("" + statusvalue);

				// TaskDetail is started with startActivity and not for a result, so
				// onActivityResult never sees its outcome.
				Intent detailPage = new Intent(TaskAllocation.this, TaskDetail.class);
				detailPage.putExtra("status", status);
				detailPage.putExtra("Ttnumber", sendttnumbers);
				detailPage.putExtra("AllocationDate", sendduedate);
				detailPage.putExtra("client_mbl", client_mbl);
				detailPage.putExtra("client_overdue", overdues);

				startActivity(detailPage);
			} catch (Exception e) {
				LogTrace.logTrace(TaskAllocation.this, e.getCause() + "", "TaskAllocation", "OnClickListView ",
						e.getMessage() + "");
				e.printStackTrace();
			}
		}

	};

	//job start
	public void onJobStart() {
		try {
			// Cancelling the held PendingIntent first clears any alarm this instance scheduled
			// earlier, before a new one is set.
			onJobCancle();
			Intent mapServiceIntent = new Intent(getApplicationContext(), MapService.class);
			// With request code 5000 and flags 0, getService hands back an equal PendingIntent
			// that already exists, so the alarm keeps the same identity from one call to the next.
			pendingIntent = PendingIntent.getService(getApplicationContext(), 5000, mapServiceIntent, 0);
			am = (AlarmManager) getSystemService(ALARM_SERVICE);
			// Fires MapService first at the current elapsed time and then every 2 * 60 * 1000 =
			// 120000 ms, which is two minutes. ELAPSED_REALTIME_WAKEUP wakes the device if it is
			// asleep.
			am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(), 2 * 60 * 1000, pendingIntent);
		} catch (Exception e) {
			LogTrace.logTrace(TaskAllocation.this, e.getCause() + "", "TaskAllocation", "onJobStart ",
					e.getMessage() + "");
			e.printStackTrace();
		}
	}
    //job cancle
	public void onJobCancle() {
		try {
			am = (AlarmManager) getSystemService(ALARM_SERVICE);
			am.cancel(pendingIntent);
		} catch (Exception e) {
			LogTrace.logTrace(TaskAllocation.this, e.getCause() + "", "TaskAllocation", "onJobCancle ",
					e.getMessage() + "");
			e.printStackTrace();
		}
	}

	public void ShowNewTask(String ttnumber, String description, String address) {
		try {
			System.out.println("ttnumber in method=" + ttnumber);
			System.out.println("description in method=" + description);
			System.out.println("address in method=" + address);
			// Replaces the task adapter on listView1 with a plain three-row list of ttnumber,
			// description and address, in that order. listAdapter and listItems still refer to the
			// earlier task data.
			ListView listView2 = (ListView) findViewById(R.id.listView1);
			arrayList = new ArrayList<String>();
			arrayList.add(ttnumber);
			arrayList.add(description);
			arrayList.add(address);
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
					arrayList);
			listView2.setAdapter(adapter);
		} catch (Exception e) {
			LogTrace.logTrace(TaskAllocation.this, e.getCause() + "", "TaskAllocation", "ShowNewTask ",
					e.getMessage() + "");
			e.printStackTrace();
		}

	}

	public void showMessage(String msg) {
		try {
			// Shows a dialog titled Alert with a single OK button that only closes it.
			AlertDialog alertDialog = new AlertDialog.Builder(TaskAllocation.this).create();
			alertDialog.setTitle("Alert");
			alertDialog.setMessage(msg);
			alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			alertDialog.show();
		} catch (Exception e) {
			LogTrace.logTrace(TaskAllocation.this, e.getCause() + "", "TaskAllocation", "showMessage ",
					e.getMessage() + "");
			e.printStackTrace();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only SIGNATURE_ACTIVITY results are handled, and the success toast appears only for
		// RESULT_OK with a status of done in any letter case.
		switch (requestCode) {
		case SIGNATURE_ACTIVITY:
			if (resultCode == RESULT_OK) {
				String status = data.getExtras().getString("status");
				if (status.equalsIgnoreCase("done")) {
					Toast toast = Toast.makeText(getApplicationContext(), getString(R.string.signature_succes),
							Toast.LENGTH_LONG);
					toast.show();
				}
			}
			break;
		}
	}

	public ArrayList<Task> getDataAll() {
		// The cast expects getAllTask to return an ArrayList. task_manipulation must already be
		// set, as onCreate does just before its call here.
		return (ArrayList<Task>) task_manipulation.getAllTask(mblno);
	}

	private BroadcastReceiver batteryInfoReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing level extra gives 0. Because the receiver unregisters after its first
			// delivery, later battery changes never update level.
			level = intent.getIntExtra("level", 0);
			System.out.print("Battery level =" + level);
			context.unregisterReceiver(this);
		}
	};

}
