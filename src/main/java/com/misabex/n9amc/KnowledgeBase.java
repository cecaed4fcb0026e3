/*
 * Lists knowledge-base entries loaded from the local store through KnowledgeBaseManipulation,
 * shown in a KnowledgeBaseViewAdapter, and filters them as the user types in the search box. Each
 * edit also starts a KnowledgeBaseRSService request when InternetStatus reports both a link and
 * internet access. The request carries the lowercased text, the stored user key and the service
 * base URL built in onCreate. The bottom buttons open other screens with FLAG_ACTIVITY_CLEAR_TOP,
 * logoutCall clears login data only after LogoutSync reports success, and back leads to
 * TaskAllocation.
 */
package com.misabex.n9amc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.misabex.n9amc.alarm.MainActivity;
import com.misabex.n9amc.alarm.SettingsActivity;
import com.misabex.n9amc.model.JobTrackStatus;
import com.misabex.n9amc.model.KnowledgeBaseManipulation;
import com.misabex.n9amc.model.KnowledgeBaseModel;
import com.misabex.n9amc.model.LoginValidate;
import com.misabex.n9amc.services.KnowledgeBaseRSService;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class KnowledgeBase extends Activity {

	ListView kblist;
	List<KnowledgeBaseModel> listItems;
	ImageView logout;
	LoginValidate loginValidate;
	InternetStatus internateStatus;
	KnowledgeBaseManipulation kb;
	TextView showContent;
	KnowledgeBaseViewAdapter kblistAdapter;
	Sync sync;
	EditText editsearch;
	boolean doubleBackToExitPressedOnce = false;
	ArrayList<KnowledgeBaseModel> arraylist = new ArrayList<KnowledgeBaseModel>();
	JobTrackStatus jTStatus;
	
	/**
	 * Both values are set once in onCreate and then read by the search listener on every edit.
	 */
	String userKey, base_Url_format;
	Context context;
	
	String fontPath = "fonts/OpenSansLight.ttf";
    Typeface tf;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {

		// requestWindowFeature must run before any content is set, or Android throws, so it comes
		// ahead of setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.knowledge_base);
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// if Network is allowed in main thread
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);

		tf = Typeface.createFromAsset(getAssets(), fontPath);
		LocationSetting.locationServiceVerify(KnowledgeBase.this);
		
		LoginValidate getmbl = new LoginValidate(this);
		// The login store is opened before the key is read, and the key is not re-read while this
		// activity lives.
		getmbl.open();
        userKey = getmbl.getUserKey(); //get UserKey for verify with Services
        
        Context context = getApplicationContext();
        String base_Url = context.getString(R.string.url_path);
        String live_url = context.getString(R.string.live_url);
        // live_url comes first and url_path is appended with no separator added, so any needed
        // slash must already be part of one of the two strings.
        base_Url_format = live_url + base_Url; //URL path for Services 
        
		TextView title = (TextView) findViewById(R.id.titleLabel);
		title.setText(getString(R.string.kbtitle));
		title.setTypeface(tf);

		// Load all records from the KnowledgeBase table
		kb = new KnowledgeBaseManipulation(KnowledgeBase.this);
		listItems = kb.getAllKnowledgeBase();
		
		kblist = (ListView) findViewById(R.id.listview);
		kblistAdapter = new KnowledgeBaseViewAdapter(this,KnowledgeBase.this,R.id.listview, listItems,showContent);
		kblist.setAdapter(kblistAdapter);                      
		kblist.setTextFilterEnabled(true);
		
        editsearch = (EditText) findViewById(R.id.search);
        editsearch.setTypeface(tf);
        

        //EditText Listener to reponse whenever TextChanged
		editsearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The query is lowercased with the default locale before it is used, so the remote
				// request and the local filter see the same text.
				String text = editsearch.getText().toString().toLowerCase(Locale.getDefault());

				try{
				    internateStatus = new InternetStatus();
				    // The request is sent only when both checks pass. The toast appears only when
				    // isLinked is false; if the device is linked but isInternetOn is false,
				    // nothing is sent and nothing is shown.
				    if (internateStatus.isLinked(KnowledgeBase.this)) {
				    	if (internateStatus.isInternetOn(KnowledgeBase.this)) {
				    		new KnowledgeBaseRSService(KnowledgeBase.this, text,userKey, base_Url_format).execute();
				    	}
					}else{
						Toast.makeText(KnowledgeBase.this, getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
					}
				}catch (Exception e) {
					
					LogTrace.logTrace(KnowledgeBase.this, "" + e.getCause(), "KnowledgeBase", "editsearch ", "" + e.getMessage());
					e.printStackTrace();
				}
				
				// This runs after the network branch whatever its outcome, including a logged
				// exception, so local filtering still works offline.
				kblistAdapter.filter(text); //Text String for Filtered Value based on keystrokes in EditText  
			}
		});

		logout = (ImageView) findViewById(R.id.logoutBtn); // Logout
		logout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				PopupMenu popup = new PopupMenu(KnowledgeBase.this, logout);
				MenuInflater inflater = popup.getMenuInflater();
				inflater.inflate(R.menu.main_other, popup.getMenu());
				popup.show();
			}
		});

		Button taskallocation = (Button) findViewById(R.id.homeBtn2);
		taskallocation.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					Intent mainIntent = new Intent(KnowledgeBase.this,TaskAllocation.class);
					// With CLEAR_TOP, if TaskAllocation is already in the task, the activities
					// above it are removed rather than piling up.
					mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(mainIntent);
				}catch (Exception e) {
					LogTrace.logTrace(KnowledgeBase.this, "" + e.getCause(), "KnowledgeBase", "taskallocation ", "" + e.getMessage());
				}
			}
		});

		Button alarm = (Button) findViewById(R.id.homeBtn3);
		alarm.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try{	
				   Intent mainIntent = new Intent(KnowledgeBase.this,MainActivity.class);
				   mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				   startActivity(mainIntent);
				}catch (Exception e) {
					LogTrace.logTrace(KnowledgeBase.this, "" + e.getCause(), "KnowledgeBase", "alarm ", "" + e.getMessage());
				}
			}
		});

		Button setting = (Button) findViewById(R.id.homeBtn4);
		setting.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try{
				   Intent mainIntent = new Intent(KnowledgeBase.this,SettingsActivity.class);
				   mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(mainIntent);
				}catch (Exception e) {
					LogTrace.logTrace(KnowledgeBase.this, "" + e.getCause(), "KnowledgeBase", "setting ", "" + e.getMessage());
				}
			}
		});

		Button knowledgebase = (Button) findViewById(R.id.homeBtn5);
		knowledgebase.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try{
				   // Reopens this screen; the new instance's onCreate reloads the list from the
				   // store and starts with an empty search box.
				   Intent mainIntent = new Intent(KnowledgeBase.this,KnowledgeBase.class);
					mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(mainIntent);
				}catch (Exception e) {
					LogTrace.logTrace(KnowledgeBase.this, "" + e.getCause(), "KnowledgeBase", "knowledgebase click ", "" + e.getMessage());
				}
			}
		});
	}

	// use to locate help spec
	public void helpCall(final MenuItem item) {
	}

	// use to logout
	public void logoutCall(final MenuItem item) {
		
		// Logout steps run in a fixed order. The sync must succeed first; then the login record is
		// updated and closed, the job tracking status is set to "yes", and only then is
		// LoginActivity started. A failed sync shows something_wrong and leaves the login data
		// untouched.
		internateStatus = new InternetStatus();
		if (internateStatus.isLinked(this)) {
			if (internateStatus.isInternetOn(this)){
				LogoutSync sync = new LogoutSync();
				// SyncAllData returns its result directly, so the UI thread waits until the sync
				// call finishes.
				boolean state = sync.SyncAllData(this);
				if(state){
					try{							
					    loginValidate = new LoginValidate(this);
						loginValidate.open();
						loginValidate.updateLoginData();	
						loginValidate.close();
						
						jTStatus = new JobTrackStatus(this);
						jTStatus.TrackUpdate("yes");
					   
					    Toast.makeText(this, getString(R.string.succes_logout), Toast.LENGTH_SHORT).show();
		
						Intent loaderPage = new Intent(KnowledgeBase.this,LoginActivity.class);
						loaderPage.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(loaderPage);
					}catch (Exception e) {
						LogTrace.logTrace(KnowledgeBase.this, "" + e.getCause(), "TaskAllocation", "logout 1 ", ""+ e.getMessage());
						e.printStackTrace();
					}
				}else{
					Toast.makeText(this, getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(this, getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
			}
		}else{
			Toast.makeText(this, getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
		}
	}

	// Back Button Pressed
	@SuppressLint("NewApi")
	@Override
	public void onBackPressed() {
		
		// Back always opens TaskAllocation instead of the previous screen. finishAffinity then
		// finishes this activity together with the ones below it in the task that share its
		// affinity.
		Intent previousPage = new Intent(KnowledgeBase.this, TaskAllocation.class);
		startActivity(previousPage);
		finishAffinity();
	}
}
