/*
 * Shows one knowledge-base entry whose title and description arrive as the "title" and
 * "description" string extras of the starting intent, set in semibold and light OpenSans. Its
 * bottom buttons start TaskAllocation, MainActivity, SettingsActivity or KnowledgeBase with
 * FLAG_ACTIVITY_CLEAR_TOP. The logout icon shows the main_other popup. logoutCall ends the session
 * only after LogoutSync succeeds, and back returns to the list screen.
 */
package com.misabex.n9amc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.misabex.n9amc.alarm.MainActivity;
import com.misabex.n9amc.alarm.SettingsActivity;
import com.misabex.n9amc.model.JobTrackStatus;
import com.misabex.n9amc.model.LoginValidate;

public class KnowledgeBaseDetailPage extends Activity {

    /**
     * The views and strings hold the title and description taken from the intent extras in
     * onCreate.
     */
    TextView kbtitleTextview,kbdecriptonTextview;
    String kbtitle,kbdecripton;
    ImageView logout;
    LoginValidate loginValidate;
    InternetStatus internateStatus;
    JobTrackStatus jTStatus;
    Sync sync;
    
    String fontPath = "fonts/OpenSansLight.ttf";
    /**
     * The semibold face is used for the entry title; the light face is used for the header and the
     * description.
     */
    String fontPath1 = "fonts/OpenSansSemibold.ttf";
    
    Typeface tf,tf1;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    
		// requestWindowFeature must run before any content is set, or Android throws, so it comes
		// ahead of setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.knowledge_base_detail_page);
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		// if Network is allowed in main thread
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		// The permissive policy lets main-thread code do network I/O without StrictMode rejecting
		// it.
		StrictMode.setThreadPolicy(policy);

		tf = Typeface.createFromAsset(getAssets(), fontPath);
		tf1=Typeface.createFromAsset(getAssets(), fontPath1);
		
		LocationSetting.locationServiceVerify(KnowledgeBaseDetailPage.this);

		TextView title = (TextView) findViewById(R.id.titleLabel);
		title.setText(getString(R.string.kbdetailtitle));
		title.setTypeface(tf);

		Intent i = getIntent();
		// A missing extra yields null, and setText(null) shows an empty view instead of failing.
		kbtitle = i.getStringExtra("title");
		kbdecripton = i.getStringExtra("description");

		kbtitleTextview = (TextView) findViewById(R.id.kbtitle);
		kbtitleTextview.setTypeface(tf1);
		kbdecriptonTextview = (TextView) findViewById(R.id.kbdescription);
		kbdecriptonTextview.setTypeface(tf);
		
		kbtitleTextview.setText(kbtitle);
		kbdecriptonTextview.setText(kbdecripton);

		logout = (ImageView) findViewById(R.id.logoutBtn);
		logout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The popup is anchored to the logout icon, and its items come from the main_other
				// menu resource.
				PopupMenu popup = new PopupMenu(KnowledgeBaseDetailPage.this,logout);
				
				MenuInflater inflater = popup.getMenuInflater();
				inflater.inflate(R.menu.main_other, popup.getMenu());

				popup.show();
			}
		});

		Button taskallocation = (Button) findViewById(R.id.homeBtn2);
		taskallocation.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					Intent mainIntent = new Intent(KnowledgeBaseDetailPage.this,TaskAllocation.class);
					mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(mainIntent);
				}catch (Exception e) {
					LogTrace.logTrace(KnowledgeBaseDetailPage.this, "" + e.getCause(), "KnowledgeBaseDetailPage", "taskallocation click ", "" + e.getMessage());
				}
			}
		});

		Button alarm = (Button) findViewById(R.id.homeBtn3);
		alarm.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try{	
				   Intent mainIntent = new Intent(KnowledgeBaseDetailPage.this,MainActivity.class);
				   mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				   startActivity(mainIntent);
				}catch (Exception e) {
					LogTrace.logTrace(KnowledgeBaseDetailPage.this, "" + e.getCause(), "KnowledgeBaseDetailPage", "alarm click ", "" + e.getMessage());
				}
			}
		});

		Button setting = (Button) findViewById(R.id.homeBtn4);
		setting.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try{
				   Intent mainIntent = new Intent(KnowledgeBaseDetailPage.this,SettingsActivity.class);
				   mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(mainIntent);
				}catch (Exception e) {
					LogTrace.logTrace(KnowledgeBaseDetailPage.this, "" + e.getCause(), "KnowledgeBaseDetailPage", "setting click ", "" + e.getMessage());
				}
			}
		});

		Button knowledgebase = (Button) findViewById(R.id.homeBtn5);
		knowledgebase.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try{
				   // With CLEAR_TOP, if a KnowledgeBase instance lies below this page in the task,
				   // this page is finished on the way back to it.
				   Intent mainIntent = new Intent(KnowledgeBaseDetailPage.this,KnowledgeBase.class);
					mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(mainIntent);
				}catch (Exception e) {
					LogTrace.logTrace(KnowledgeBaseDetailPage.this, "" + e.getCause(), "KnowledgeBaseDetailPage", "knowledgebase click ", "" + e.getMessage());
				}
			}
		});
	}

	// use to locate help spec
	public void helpCall(final MenuItem item) {
	}

	// use to logout
	public void logoutCall(final MenuItem item) {
			
		// Same order as the list screen's logout: a successful sync first, then the login data
		// update, then LoginActivity. Unlike KnowledgeBase.logoutCall, this one does not set the
		// job tracking status.
		internateStatus = new InternetStatus();
		if (internateStatus.isLinked(this)) {
			if (internateStatus.isInternetOn(this)){
				LogoutSync sync = new LogoutSync();
				// The sync result is returned directly, so the UI thread waits for the call before
				// deciding.
				boolean state = sync.SyncAllData(this);
				if(state){
					try{							
					    loginValidate = new LoginValidate(this);
						loginValidate.open();
						loginValidate.updateLoginData();	
						loginValidate.close();
					   
					    Toast.makeText(this, getString(R.string.succes_logout), Toast.LENGTH_SHORT).show();
		
						Intent loaderPage = new Intent(KnowledgeBaseDetailPage.this,LoginActivity.class);
						loaderPage.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(loaderPage);
					}catch (Exception e) {
						// Failures after the sync are only logged and printed; no toast is shown.
						LogTrace.logTrace(KnowledgeBaseDetailPage.this, "" + e.getCause(), "TaskAllocation", "logout 1 ", ""+ e.getMessage());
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
					
		// Back always opens the KnowledgeBase list. finishAffinity then finishes this page and the
		// activities below it in the task that share its affinity.
		Intent previousPage = new Intent(KnowledgeBaseDetailPage.this, KnowledgeBase.class);
		startActivity(previousPage);
		finishAffinity();
	}
}
