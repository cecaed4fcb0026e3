/*
 * Shows one task's details and lets the technician change its status, log comments into the task
 * history, close the task or update the customer's map location. The status spinner's
 * onItemSelected callback stores the chosen id in taskStatusId and swaps the buttons: close_task
 * appears for status id "5", add_comment for every other id. The add-comment and close handlers
 * then read taskStatusId when they insert a history row. onCreate must fill isSms,
 * status_add_comment and task_ttnumber_status before the first selection callback, because the
 * callback and the add-comment handler read them. When the device is linked, the add-comment
 * handler sends the history to the server, and the map button sends the current GPS position.
 */
package com.misabex.n9amc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.misabex.n9amc.alarm.MainActivity;
import com.misabex.n9amc.alarm.SettingsActivity;
import com.misabex.n9amc.model.GPSLocation;
import com.misabex.n9amc.model.JobTrackStatus;
import com.misabex.n9amc.model.LoginValidate;
import com.misabex.n9amc.model.StatusListModel;
import com.misabex.n9amc.model.TaskHistory;
import com.misabex.n9amc.model.TaskHistoryManipulation;
import com.misabex.n9amc.model.TaskManipulation;
import com.misabex.n9amc.services.MapModifyRSService;
import com.misabex.n9amc.services.TaskSyncRSService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Screen for one task, keyed by the "Ttnumber" extra. The technician picks a status from the
 * spinner, adds a comment to the task history or closes the task into ProductInvoice, resends the
 * map location, or calls the customer. It implements OnItemSelectedListener for that status
 * spinner.
 */
public class TaskDetail extends Activity implements OnItemSelectedListener {
	/**
	 * Session handle used only by logoutCall to clear the stored login after a successful logout
	 * sync.
	 */
	LoginValidate loginValidate;
	private TaskManipulation taskManipulation;
	private TaskHistoryManipulation historyManipulation;
	private LoginValidate userSession;
	/**
	 * Formats the time taken from GPSTracker into the comment date stored with each history row.
	 */
	private SimpleDateFormat sdfDate = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	private InternetStatus internateStatus;
	private StatusListModel statusListModel;
	Sync sync;
	ProgressDialog pd;
	EditText custId, CustomerName, taskId, delightCode, searchTTNo;
	TextView tasksId, ttno, duepay, duepaytxt, taslAlloc, taskSubject,
			taskhistory_name, addr, taskDesc, changestatusTV, nohistory,
			dialogHeadetTV;
	ImageView logout, serchTT;
	EditText comment;
	Button add_comment, close_task, client_modify_map, showmap, mobileNoSet,
			calling_phone1, calling_phone;
	/**
	 * taskStatusId stays null until the spinner delivers its first selection. techName and mblno
	 * come from the login session and are written as the author of every history row.
	 */
	String allocationdate, Ddate, taskStatusId, sendDates, techName, mblno,
			client_overdue, task_status, duePaying, custid,
			delightCodeTech, task_ttnumber_status;
	/**
	 * client_mbl is the customer number from the intent; the call button dials it and the
	 * map-modify request sends it.
	 */
	String client_mbl, latitude, longitude, fontPath, fontPath1,ttnumber;
	String taskid = "2";
	List<String> statusList;
	Spinner spin;
	Typeface tf, tf1;
	Context context;
	String[] resolve_task = { "Select Task", "Suspend", "Deffered", "Completed" };
	/**
	 * status_add_comment and task_ttnumber_status together decide whether a comment may be added
	 * to the displayed task. isSms decides whether the delight code field can appear.
	 */
	Boolean status_add_comment, isSms;

	boolean doubleBackToExitPressedOnce = false;
	JobTrackStatus jTStatus;
	StatusListModel statuslistModel;

	@SuppressLint({ "CutPasteId", "SimpleDateFormat" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView; Android rejects feature requests
		// once content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fragment_layout_three);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		// This policy permits every operation on the UI thread, so the database and network calls
		// made directly in the click handlers below do not raise StrictMode violations.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);
		LocationSetting.locationServiceVerify(this);
		fontPath = "fonts/OpenSansLight.ttf";
		fontPath1 = "fonts/OpenSansSemibold.ttf";

		// The caller supplies "status", "Ttnumber", "client_mbl" and one or both of
		// "AllocationDate" and "Ddate".
		Bundle bundle = this.getIntent().getExtras();

		task_status = bundle.getString("status");
		ttnumber = bundle.getString("Ttnumber");
		client_mbl = bundle.getString("client_mbl");
		String AllocationDate = bundle.getString("AllocationDate");
		String DdateCheck = bundle.getString("Ddate");

		tf = Typeface.createFromAsset(getAssets(), fontPath);
		tf1 = Typeface.createFromAsset(getAssets(), fontPath1);
		statuslistModel = new StatusListModel(this);
		// Finds which task TT number currently holds the "in Progress" status and whether that
		// status restricts comments. add_comment compares the displayed TT against this value.
		String task_StatusId = statuslistModel.findStatusId("in Progress");
		taskManipulation = new TaskManipulation(this);
		task_ttnumber_status = taskManipulation
				.getTaskStatusTT(task_StatusId);
		status_add_comment = taskManipulation
				.isTaskStatusComment(task_StatusId);
		// The overdue amount is shown in duepay and forwarded unchanged to ProductInvoice.
		client_overdue = taskManipulation.getOverdueValue(ttnumber);
		custid = taskManipulation.getCustomerid(ttnumber);
		
		// Ddate is assigned second, so it wins when both extras are present. For example,
		// AllocationDate "a" and Ddate "b" give Ddate = "b". When neither extra is present, Ddate
		// stays null.
		try {
			if (AllocationDate != null) {
				Ddate = AllocationDate;
			}
			if (DdateCheck != null) {
				Ddate = DdateCheck;
			}

		} catch (Exception e) {
			LogTrace.logTrace(this,""+e.getCause(), "TaskAllocation", "AllocationDate ", ""+e.getMessage());
			e.printStackTrace();
		}

		// The technician's mobile number and name from the login session; every history row
		// written here uses them.
		try {
			LoginValidate getTechDetails = new LoginValidate(TaskDetail.this);
			getTechDetails.open();
			mblno = getTechDetails.getMobileno();
			techName = getTechDetails.getUserName();
		} catch (Exception e) {
			LogTrace.logTrace(this,""+e.getCause(), "TaskAllocation", "getTechDetails ", ""+e.getMessage());
			e.printStackTrace();
		}

		logout = (ImageView) findViewById(R.id.logoutBtn);
		// Opens the R.menu.main popup anchored to the logout icon. The menu's items lead to
		// syncCall, helpCall and logoutCall.
		logout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				PopupMenu popup = new PopupMenu(TaskDetail.this, logout);
				MenuInflater inflater = popup.getMenuInflater();
				inflater.inflate(R.menu.main, popup.getMenu());
				popup.show();
			}
		});

		// Each bottom-bar button starts its screen with FLAG_ACTIVITY_CLEAR_TOP, so if that
		// activity is already in the task stack, the activities above it are removed and it comes
		// forward.
		Button taskallocation = (Button) findViewById(R.id.homeBtn2);
		taskallocation.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					Intent mainIntent = new Intent(TaskDetail.this,
							TaskAllocation.class);
					mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(mainIntent);
				} catch (Exception e) {
					LogTrace.logTrace(TaskDetail.this,""+e.getCause(), "TaskDetail", "taskallocation ", ""+e.getMessage());
					e.printStackTrace();
				}
			}
		});

		Button alarm = (Button) findViewById(R.id.homeBtn3);
		alarm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					Intent mainIntent = new Intent(TaskDetail.this,
							MainActivity.class);
					mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(mainIntent);
				} catch (Exception e) {
					LogTrace.logTrace(TaskDetail.this,""+e.getCause(), "TaskDetail", "alarm ", ""+e.getMessage());
					e.printStackTrace();
				}
			}
		});

		Button setting = (Button) findViewById(R.id.homeBtn4);
		setting.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					Intent mainIntent = new Intent(TaskDetail.this,
							SettingsActivity.class);
					mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(mainIntent);
				} catch (Exception e) {
					LogTrace.logTrace(TaskDetail.this,""+e.getCause(), "TaskDetail", "setting ", ""+e.getMessage());
					e.printStackTrace();
				}
			}
		});

		Button knowledgebase = (Button) findViewById(R.id.homeBtn5);
		knowledgebase.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					Intent mainIntent = new Intent(TaskDetail.this,
							KnowledgeBase.class);
					mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(mainIntent);
				} catch (Exception e) {
					LogTrace.logTrace(TaskDetail.this,""+e.getCause(), "TaskDetail", "knowledgebase ", ""+e.getMessage());
					e.printStackTrace();
				}
			}
		});

		// The TaskDetailViewSetter instance is not kept; it is built only to fill the screen's
		// views for ttnumber. If it throws, the isSms line is skipped and isSms keeps its previous
		// value.
		try {
			new TaskDetailViewSetter(this, ttnumber, mblno, Ddate);

			taskManipulation = new TaskManipulation(this);
			isSms = taskManipulation.isSms(ttnumber);

		} catch (Exception e) {
			LogTrace.logTrace(this,""+e.getCause(), "TaskDetail", "TaskDetailViewSetter ", ""+e.getMessage());
			e.printStackTrace();
		}

		try {
			TextView tv = (TextView) findViewById(R.id.titleLabel);
			tv.setText(getString(R.string.taskdetail));
			tv.setTypeface(tf);

			changestatusTV = (TextView) findViewById(R.id.changestatusTextView);
			changestatusTV.setTypeface(tf1);
			calling_phone = (Button) findViewById(R.id.cust_name_calling);

			duepaytxt = (TextView) findViewById(R.id.duepay_txtView);
			duepay = (TextView) findViewById(R.id.duepay);
			String rupees = getString(R.string.rupees);
			// With client_overdue "450", the text becomes " 450 " followed by the rupees string.
			String duePayText = " " + client_overdue + " " + rupees;
			duepay.setText(duePayText);
			tasksId = (TextView) findViewById(R.id.taskid_edit);
			addr = (TextView) findViewById(R.id.address);

			taskSubject = (TextView) findViewById(R.id.task_subject);
			taskDesc = (TextView) findViewById(R.id.task_description);

			taslAlloc = (TextView) findViewById(R.id.task_allocate_time);

			client_modify_map = (Button) findViewById(R.id.landmark_modify);
			showmap = (Button) findViewById(R.id.landmark_current);

			comment = (EditText) findViewById(R.id.description_comment);
			delightCode = (EditText) findViewById(R.id.delight_code);
			add_comment = (Button) findViewById(R.id.add_cooment_btn);
			close_task = (Button) findViewById(R.id.close_task_btn);
			taskhistory_name = (TextView) findViewById(R.id.taskhistoryname);
			serchTT = (ImageView) findViewById(R.id.searchBtn);
			// Both views start hidden; onItemSelected shows them only when the selected status id
			// is "5".
			close_task.setVisibility(View.GONE);

			delightCode.setVisibility(View.GONE);

			calling_phone.setTypeface(tf1);
			duepaytxt.setTypeface(tf);
			duepay.setTypeface(tf);
			tasksId.setTypeface(tf);
			addr.setTypeface(tf);
			taskSubject.setTypeface(tf);
			taskDesc.setTypeface(tf);
			taslAlloc.setTypeface(tf);
			client_modify_map.setTypeface(tf1);
			showmap.setTypeface(tf1);
			comment.setTypeface(tf);
			delightCode.setTypeface(tf);
			add_comment.setTypeface(tf1);
			close_task.setTypeface(tf1);
			taskhistory_name.setTypeface(tf1);

		} catch (Exception e) {
			LogTrace.logTrace(this,""+e.getCause(), "TaskDetail", "TextView title ", ""+e.getMessage());
			e.printStackTrace();
		}

		// The search dialog takes a TT number typed by the user and rebuilds the displayed details
		// for it through a new TaskDetailViewSetter, reusing the technician's mblno and Ddate.
		serchTT.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					final Dialog dialog = new Dialog(TaskDetail.this);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.search_ttnumber);
					dialogHeadetTV = (TextView) dialog
							.findViewById(R.id.dialogHeader);
					dialogHeadetTV.setTypeface(tf);

					Button dialogButton = (Button) dialog
							.findViewById(R.id.dismiss_tt);
					dialogButton.setTypeface(tf);

					dialogButton.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							EditText searchTTNo = (EditText) dialog
									.findViewById(R.id.searchTTNo_taskDetail);
							searchTTNo.setTypeface(tf);
							String sTT = searchTTNo.getText().toString();
							new TaskDetailViewSetter(TaskDetail.this, sTT, mblno, Ddate);

							dialog.dismiss();
						}
					});

					dialog.show();

				} catch (Exception e) {
					LogTrace.logTrace(TaskDetail.this,""+e.getCause(), "TaskDetail", "serchTT ", ""+e.getMessage());
					e.printStackTrace();
				}
			}
		});

		// The TT number is read from the taskid_edit view, so the history row and the invoice use
		// whichever task the view setter last displayed.
		close_task.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					TextView taskId = (TextView) findViewById(R.id.taskid_edit);
					Button CustomerName = (Button) findViewById(R.id.cust_name_calling);
					TextView address = (TextView) findViewById(R.id.address);

					tasksId = (TextView) findViewById(R.id.taskid_edit);
					mobileNoSet = (Button) findViewById(R.id.cust_name_calling);
					String taskTTNumber = tasksId.getText().toString();
					String commentData = comment.getText().toString();
					try {

						// The history row is written before ProductInvoice opens. Each step has
						// its own try, so the payment page still opens when the insert throws.
						historyManipulation = new TaskHistoryManipulation(
								TaskDetail.this);

						GPSTracker gps = new GPSTracker(TaskDetail.this);
						String commentDate = sdfDate.format(gps
								.getLocationTimeGps());

						historyManipulation.insertHistory(taskTTNumber,
								commentData, taskStatusId, commentDate,
								techName, mblno);

					} catch (Exception e) {
						LogTrace.logTrace(TaskDetail.this,""+e.getCause(), "TaskDetail", "vv.equalsIgnoreCase(task_ttnumber_status) ", ""+e.getMessage());
						e.printStackTrace();
					}

					try {

						// The extras are built with "" + value, so a null field such as custid
						// arrives as the text "null" rather than as a missing extra.
						Intent invoicePage = new Intent(TaskDetail.this,
								ProductInvoice.class);
						invoicePage.putExtra("ttNo", "" + taskId.getText());
						invoicePage.putExtra("custName",
								"" + CustomerName.getText());
						invoicePage.putExtra("address", "" + address.getText());
						invoicePage.putExtra("mbl", "" + mblno);
						invoicePage.putExtra("duePay", "" + client_overdue);
						invoicePage.putExtra("custId", "" + custid);
						startActivity(invoicePage);

					} catch (Exception e) {
						LogTrace.logTrace(TaskDetail.this,""+e.getCause(), "TaskDetail", "invoicePage ", ""+e.getMessage());
						e.printStackTrace();
					}

				} catch (Exception e) {
					LogTrace.logTrace(TaskDetail.this,""+e.getCause(), "TaskDetail", "close_task ", ""+e.getMessage());
					e.printStackTrace();
				}
			}
		});
		// Records a comment for the displayed task, then returns to TaskAllocation. When the
		// device is linked, the whole local history is also sent to the server.
		add_comment.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					tasksId = (TextView) findViewById(R.id.taskid_edit);
					mobileNoSet = (Button) findViewById(R.id.cust_name_calling);

					comment = (EditText) findViewById(R.id.description_comment);
					GPSTracker gps = new GPSTracker(
							getApplicationContext());
					GPSLocation location = new GPSLocation(gps.getLatitude(),
							gps.getLongitude(), gps.getLocationTime());

					latitude = Double.toString(location.getLatitute());
					longitude = Double.toString(location.getLongitute());

					String taskTTNumber = tasksId.getText().toString();
					String commentData = comment.getText().toString();
					// An empty comment box still produces a history row, with the text "No
					// comment".
					if (commentData.equals("")) {
						commentData = "No comment";
					}
					// When the in-progress status restricts comments, only the task holding that
					// status may be commented. For example, if TT "A" is in progress and the
					// screen shows "B", the toast appears and nothing is stored.
					if (status_add_comment
							&& !taskTTNumber
									.equalsIgnoreCase(task_ttnumber_status)) {
						Toast.makeText(
								TaskDetail.this,
								getString(R.string.anothser_task_start),
								Toast.LENGTH_SHORT).show();

					} else {
						try {

							GPSTracker gps1 = new GPSTracker(
									TaskDetail.this);
							Intent intent = new Intent(TaskDetail.this,
									TaskAllocation.class);

							String commentDate = sdfDate.format(gps1
									.getLocationTimeGps());

							// Both branches insert the row locally first. Only the linked branch
							// then sends the history JSON; the offline branch leaves it in the
							// local table.
							internateStatus = new InternetStatus();
							if (internateStatus.isLinked(TaskDetail.this)) {
								historyManipulation = new TaskHistoryManipulation(
										TaskDetail.this);

								historyManipulation.insertHistory(
										taskTTNumber, commentData,
										taskStatusId, commentDate,
										techName, mblno);

								userSession = new LoginValidate(
										TaskDetail.this);
								userSession.open();
								String user_key = userSession.getUserKey();

								Context context = getApplicationContext();
								String base_Url = context
										.getString(R.string.url_path);
								String live_url = context
										.getString(R.string.live_url);
								// The service URL is live_url followed by url_path, both string
								// resources.
								String base_Url_format = live_url + base_Url;

								TaskHistoryManipulation taskHistoryManipulation = new TaskHistoryManipulation(
										TaskDetail.this);

								// Read after insertHistory so that the history just written can be
								// included in the JSON array sent by TaskSyncRSService.
								JSONArray jsonArrayHistory = taskHistoryManipulation
										.getTaskHistoryJson();

								comment.setText("");

								TaskSyncRSService history = new TaskSyncRSService(
										TaskDetail.this, jsonArrayHistory,
										user_key, base_Url_format);
								history.execute();

								Toast.makeText(TaskDetail.this,
										getString(R.string.status_updated),
										Toast.LENGTH_LONG).show();

								// The sync service is started before TaskAllocation opens, and the
								// comment box is cleared first so the text is not left behind.
								startActivity(intent);

							} else {
								historyManipulation = new TaskHistoryManipulation(
										TaskDetail.this);

								historyManipulation.insertHistory(
										taskTTNumber, commentData,
										taskStatusId, commentDate,
										techName, mblno);
								Toast.makeText(
										TaskDetail.this,
										getString(R.string.status_updated),
										Toast.LENGTH_LONG).show();
								comment.setText("");
								startActivity(intent);

								// The offline branch reloads the history list after starting
								// TaskAllocation; the activity still holds its views at that
								// point, so the refreshed list is shown if the user comes back.
								try {
									nohistory = (TextView) findViewById(R.id.notaskhistory);
									nohistory.setTypeface(tf);

									ArrayList<TaskHistory> image_details = getListData();
									if (image_details.isEmpty()) {
										nohistory
												.setVisibility(View.VISIBLE);
									} else {
										nohistory.setVisibility(View.GONE);

										final ListView lv1 = (ListView) findViewById(R.id.commentlistview);

										lv1.setAdapter(new CommentAdapter(
												TaskDetail.this,
												image_details));

									}
								} catch (Exception e) {
									LogTrace.logTrace(TaskDetail.this,""+e.getCause(), "TaskDetail", "nohistory.setVisibility ", ""+e.getMessage());
									e.printStackTrace();
								}

							}
						} catch (Exception e) {
							LogTrace.logTrace(TaskDetail.this,""+e.getCause(), "TaskDetail", "add_comment 1", ""+e.getMessage());
							e.printStackTrace();
						}

					}
				} catch (Exception e) {
					LogTrace.logTrace(TaskDetail.this,""+e.getCause(), "TaskDetail", "add_comment 2 ", ""+e.getMessage());
					e.printStackTrace();
				}

			}
		});

		// Sends the technician's current GPS position as the customer's new location. The request
		// goes out only when isLinked and isInternetOn are both true. When the device is linked
		// but isInternetOn is false, neither branch runs and no message appears.
		client_modify_map.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					GPSTracker gps = new GPSTracker(getApplicationContext());
					GPSLocation mapLocation = new GPSLocation(gps.getLatitude(),
							gps.getLongitude(), gps.getLocationTime());
					latitude = Double.toString(mapLocation.getLatitute());
					longitude = Double.toString(mapLocation.getLongitute());

					custId = (EditText) findViewById(R.id.customer_id_edit);

					LoginValidate getUser = new LoginValidate(
							TaskDetail.this);
					getUser.open();
					String user_key = getUser.getUserKey();
					internateStatus = new InternetStatus();

					if (internateStatus.isLinked(TaskDetail.this)) {
						if (internateStatus.isInternetOn(TaskDetail.this)) {
							Context context = getApplicationContext();
							String base_Url = context
									.getString(R.string.url_path);
							String live_url = context
									.getString(R.string.live_url);
							String base_Url_format = live_url + base_Url;

							MapModifyRSService mRESService = new MapModifyRSService(
									TaskDetail.this, user_key, latitude,
									longitude, base_Url_format, client_mbl);
							mRESService.execute();
						}
					} else {
						showMessage("Please connect to Internet for modify location");
					}
				} catch (Exception e) {
					LogTrace.logTrace(TaskDetail.this,""+e.getCause(), "TaskDetail", "client_modify_map", ""+e.getMessage());
					e.printStackTrace();
				}
			}
		});

		// Shows a cancellable progress dialog. A worker thread then opens MapActivity with the
		// customer coordinates held in the hidden latitude and longitude views, waits two seconds
		// and dismisses the dialog. The dismiss sits outside the try, so it runs even when opening
		// the map throws.
		showmap.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				pd = ProgressDialog.show(TaskDetail.this, "", "Map is loading ...", true);
				pd.setCancelable(true);
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {

							
							TextView customer_latitude = (TextView) findViewById(R.id.customer_latitude);
							TextView customer_longitude = (TextView) findViewById(R.id.customer_longitude); 
							Intent mapopen = new Intent(TaskDetail.this, MapActivity.class);
							mapopen.putExtra("clientLatitude",customer_latitude.getText().toString());
							mapopen.putExtra("clientLongitude",customer_longitude.getText().toString());
							startActivity(mapopen);

							Thread.sleep(2000);

						} catch (Exception e) {
							LogTrace.logTrace(TaskDetail.this, ""+ e.getCause(), "TaskDetail", "showmap",""+ e.getMessage());
						}
						pd.dismiss();
					}
				}).start();

				
			}

		});

		// The outer ScrollView always lets touches be intercepted. The inner ScrollView and the
		// comment list hold the gesture until they reach an edge in the drag direction, at which
		// point the outer view may take over.
		final ScrollView parentScroll = (ScrollView) findViewById(R.id.parent_view);

		final ScrollView childScroll = (ScrollView) findViewById(R.id.child_view);

		ListView aListView = (ListView) findViewById(R.id.commentlistview);

		// this listener is called when the user touches the ScrollView / or any
		// view that has an onTouchListener registered
		parentScroll.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				try {
					v.getParent().requestDisallowInterceptTouchEvent(false);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return false;
			}
		});

		childScroll.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				try {
					v.getParent()
							.requestDisallowInterceptTouchEvent(
									shouldRequestDisallowIntercept(
											(ViewGroup) v, event));
				} catch (Exception e) {
					e.printStackTrace();
				}
				return false;
			}
		});
		aListView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				try {
					v.getParent()
							.requestDisallowInterceptTouchEvent(
									shouldRequestDisallowIntercept(
											(ViewGroup) v, event));
				} catch (Exception e) {
					e.printStackTrace();
				}
				return false;
			}
		});

		// ACTION_CALL dials without a confirmation screen and needs the CALL_PHONE permission. A
		// SecurityException or a missing dialer is caught and logged.
		calling_phone = (Button) findViewById(R.id.cust_name_calling);
		calling_phone.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					Intent callIntent = new Intent(Intent.ACTION_CALL);
					callIntent.setData(Uri.parse("tel:" + client_mbl));
					startActivity(callIntent);
				} catch (Exception e) {
					LogTrace.logTrace(TaskDetail.this,""+e.getCause(), "TaskDetail", "calling_phone", ""+e.getMessage());
					e.printStackTrace();
				}
			}
		});

		// The listener is attached before the adapter, so the selection made by setSelection below
		// also reaches onItemSelected. The status names come from StatusListModel, and the start
		// position is the one whose text equals the "status" extra.
		spin = (Spinner) findViewById(R.id.description_spinner);
		spin.setOnItemSelectedListener(this);
		try {
			statusListModel = new StatusListModel(this);
			statusList = new ArrayList<String>();

			statusList = statusListModel.getAllStatusList();

		} catch (Exception e) {
			LogTrace.logTrace(this,""+e.getCause(), "TaskDetail", "statusListModel.getAllStatusList()", ""+e.getMessage());
			e.printStackTrace();
		}

		try {
			ArrayAdapter<String> aa = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item, statusList);
			aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spin.setAdapter(aa);
			spin.setSelection(aa.getPosition(task_status));
		} catch (Exception e) {
			LogTrace.logTrace(this,""+e.getCause(), "TaskDetail", " aa.setDropDownViewResource", ""+e.getMessage());
			e.printStackTrace();
		}

		// Fills the comment list from the local history of ttnumber, or shows the "no history"
		// label when there is none.
		try {
			nohistory = (TextView) findViewById(R.id.notaskhistory);
			nohistory.setTypeface(tf);

			ArrayList<TaskHistory> image_details = getListData();
			if (image_details.isEmpty()) {
				nohistory.setVisibility(View.VISIBLE);
			} else {
				nohistory.setVisibility(View.GONE);
				final ListView lv1 = (ListView) findViewById(R.id.commentlistview);
				lv1.setAdapter(new CommentAdapter(TaskDetail.this,
						image_details));
			}
		} catch (Exception e) {
			LogTrace.logTrace(this,""+e.getCause(), "TaskDetail", " lv1.setAdapter", ""+e.getMessage());
			e.printStackTrace();
		}

	}

	/**
	 * Runs a full Sync only when the device is both linked and online. When it is linked but
	 * offline, no message is shown.
	 */
	public void syncCall(MenuItem item) {
		internateStatus = new InternetStatus();

		if (internateStatus.isLinked(TaskDetail.this)) {
			if (internateStatus.isInternetOn(TaskDetail.this)) {
				sync = new Sync();
				sync.SyncAllData(TaskDetail.this);
			}
		} else {
			Toast.makeText(TaskDetail.this, getString(R.string.no_internet),
					Toast.LENGTH_SHORT).show();
		}

	}

	public void helpCall(MenuItem item) {

	}

	/**
	 * Local login data is cleared only after LogoutSync reports success. Job tracking is then set
	 * to "yes" and LoginActivity opens with CLEAR_TOP. Every failure path shows a toast and keeps
	 * the session.
	 */
	public void logoutCall(MenuItem item) {

		internateStatus = new InternetStatus();
		if (internateStatus.isLinked(TaskDetail.this)) {
			if (internateStatus.isInternetOn(TaskDetail.this)) {
				LogoutSync sync = new LogoutSync();
				boolean state = sync.SyncAllData(TaskDetail.this);
				if (state) {

					try {
						loginValidate = new LoginValidate(TaskDetail.this);
						loginValidate.open();
						loginValidate.updateLoginData();
						loginValidate.close();
						jTStatus = new JobTrackStatus(TaskDetail.this);
						jTStatus.TrackUpdate("yes");
						Toast.makeText(TaskDetail.this,
								getString(R.string.succes_logout),
								Toast.LENGTH_SHORT).show();
						Intent loaderPage = new Intent(TaskDetail.this,
								LoginActivity.class);
						loaderPage.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(loaderPage);
					} catch (Exception e) {
						LogTrace.logTrace(this,""+e.getCause(), "TaskAllocation", "logout 1 ", ""+e.getMessage());
						e.printStackTrace();
					}
				} else {
					Toast.makeText(TaskDetail.this,
							getString(R.string.something_wrong),
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(TaskDetail.this,
						getString(R.string.no_internet), Toast.LENGTH_SHORT)
						.show();
			}
		} else {
			Toast.makeText(TaskDetail.this, getString(R.string.no_internet),
					Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * super.onBackPressed is not called, so Back starts a new TaskAllocation instead of finishing
	 * this screen.
	 */
	@Override
	public
	void onBackPressed() {
		Intent previousPage = new Intent(TaskDetail.this, TaskAllocation.class);
		startActivity(previousPage);
	}

	/**
	 * Returns the history rows of the task passed in through the intent. If the lookup throws, the
	 * empty list created first is returned, so callers can rely on isEmpty.
	 */
	public ArrayList<TaskHistory> getListData() {
		System.out.println("getListdata call");
		ArrayList<TaskHistory> listItems = new ArrayList<TaskHistory>();
		try {

			TaskHistoryManipulation oTask = new TaskHistoryManipulation(
					TaskDetail.this);
			listItems = oTask.getAllTaskHistory(ttnumber);
		} catch (Exception e) {
			LogTrace.logTrace(this,""+e.getCause(), "TaskDetail", " getListData", ""+e.getMessage());
			e.printStackTrace();
		}
		return listItems;
	}

	/**
	 * Returns true to keep the gesture inside the inner view and false to let the parent scroll.
	 * Any exception leaves the default true. An empty ListView, whose getChildAt(0) is null, also
	 * keeps the gesture this way.
	 */
	protected boolean shouldRequestDisallowIntercept(ViewGroup scrollView,
			MotionEvent event) {
		boolean disallowIntercept = true;
		// If the scroll view cannot scroll in the current direction
		// then the parent may intercept touch events,
		// otherwise the parent may not intercept touch events
		try {
			// A positive offset means the finger moved up, which scrolls the content toward its
			// end; a negative offset means it moved down, toward the top.
			float yOffset = getYOffset(event);
			// If we are in a ListView
			if (scrollView instanceof ListView) {

				ListView listView = (ListView) scrollView;

				// if ListView is scrolled to the top and we are scrolling
				// upwards, then allow the parent to intercept touch events
				if (yOffset < 0
						&& listView.getFirstVisiblePosition() == 0
						&& (listView.getChildAt(0).getTop() >= 0)) {
					disallowIntercept = false;
				}
				// if ListView is scrolled to the end and we are scrolling
				// downwards, then allow the parent to intercept touch events
				else if (yOffset > 0
						&& listView.getLastVisiblePosition() == (listView
								.getAdapter().getCount() - 1)
						&& listView.getChildAt(
								listView.getChildCount() - 1).getBottom() <= (listView
								.getHeight()))
					disallowIntercept = false;
			}
			// If the ScrollView is scrolled to the top and we are scrolling
			// upwards, then allow the parent to intercept touch events
			// If the ScrollView is scrolled to the bottom and we are
			// scrolling downwards, then allow the parent to intercept
			// touch events
			else {
				// The bottom is reached when scrollY plus the view height equals the child's
				// height. For example, a child 1200 high in an 800-high view is at the bottom when
				// scrollY is 400. A zero offset at the bottom also releases the gesture.
				float y = scrollView.getScrollY();
				if (y == 0 && yOffset < 0)
					disallowIntercept = false;
				else if ((y + scrollView.getHeight()) == (scrollView
						.getChildAt(0).getHeight()) && yOffset >= 0)
					disallowIntercept = false;

				else
					disallowIntercept = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return disallowIntercept;
	}

	/**
	 * Compares the newest batched sample with the current position of the last pointer. For
	 * example, a historical y of 300 and a current y of 280 give 20, meaning a 20-pixel drag
	 * upward. With no history, as on ACTION_DOWN, the result is 0.
	 */
	protected float getYOffset(MotionEvent ev) {
		float offset = 0.0f;
		int historySize = ev.getHistorySize();
		int pointerCnt = ev.getPointerCount();
		// Offset between the last historical position and the current one
		if (historySize > 0 && pointerCnt > 0) {

			float y = ev.getHistoricalY(pointerCnt - 1, historySize - 1);
			float dy = ev.getY(pointerCnt - 1);
			offset = y - dy;
		}
		return offset;

	}

	/**
	 * Converts the spinner position into a status id through the same statusList that backs the
	 * adapter, and stores it in taskStatusId for the comment and close handlers. Id "5" shows
	 * Close and hides Add Comment; the delight code also appears unless the task is an SMS task
	 * (isSms). Any other id restores Add Comment and hides the other two.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {

		try {

			StatusListModel statusModel = new StatusListModel(this);
			taskStatusId = statusModel.findStatusId(statusList.get(position));

			if ("5".equals(taskStatusId)) {
				if (!isSms) {
				delightCode.setVisibility(View.VISIBLE);
				}
				close_task.setVisibility(View.VISIBLE);
				add_comment.setVisibility(View.GONE);

			}

			else {

				close_task.setVisibility(View.GONE);
				add_comment.setVisibility(View.VISIBLE);
				delightCode.setVisibility(View.GONE);

			}
		} catch (Exception e) {
			LogTrace.logTrace(this,""+e.getCause(), "TaskDetail", " onItemSelected", ""+e.getMessage());
			e.printStackTrace();
		}

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	/**
	 * Shows a titled alert whose single OK button only dismisses it; modify-map uses it when the
	 * device is offline.
	 */
	public void showMessage(String msg) {
		AlertDialog alertDialog = new AlertDialog.Builder(TaskDetail.this)
				.create();
		alertDialog.setTitle("Alert");
		alertDialog.setMessage(msg);
		alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		alertDialog.show();
	}

}
