/*
 * Splash screen: it applies a stored language setting, and a background task may start server sync
 * services before moving on to another screen. onCreate reads the language, sets the locale and
 * content view, then starts LoadViewTask. If the stored session is "logged" and both network
 * checks pass, the task reads pending invoice, task-history and log rows as JSON and starts five
 * sync services without waiting for them. A thread then advances the progress bar and, at 100,
 * opens TaskAllocation or LoginActivity. The fields loggedStatus, netConnection, userSession and
 * mProgressStatus are written on background threads and read later in onPostExecute and the
 * progress thread.
 */
package com.misabex.n9amc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.misabex.n9amc.model.InvoiceDetailManipulation;
import com.misabex.n9amc.model.LanguageModel;
import com.misabex.n9amc.model.LogStore;
import com.misabex.n9amc.model.LoginValidate;
import com.misabex.n9amc.model.TaskHistoryManipulation;
import com.misabex.n9amc.services.InvoiceTransactionRSService;
import com.misabex.n9amc.services.LogRSService;
import com.misabex.n9amc.services.ProductInvoiceRSService;
import com.misabex.n9amc.services.StatusListRSService;
import com.misabex.n9amc.services.TaskSyncRSService;

import java.util.Locale;

import org.json.JSONArray;

/**
 * NineamLoader: Splash activity shown when the app starts. It applies the
 * chosen language, syncs local data with the server when the user is logged
 * in and online, then opens the task screen or the login screen.
 */
public class NineamLoader extends Activity {
	/** Declaration of user session From {@link LoginValidate}. */
	private LoginValidate userSession;
	/** Declaration of Handler. */
	private Handler mHandler = new Handler();
	/** Declaration & initialization of progress. */
	private int mProgressStatus = 0;
	/** Declaration of User login status. */
	private String loggedStatus;
	/** Declaration of {@link ViewSwitcher}. */
	private ViewSwitcher viewSwitcher;
	/** Declaration of {@link ProgressBar}. */
	private ProgressBar progBar;
	TextView footerTV;
	TextView customercareTV;


	/** Declaration of {@link Boolean}. */
	private Boolean netConnection = true;
	/** Declaration of {@link InternetStatus}. */
	private InternetStatus internateStatus;
	private TaskHistoryManipulation tHistoryManipulation;
	LogStore logstoreservice;
    Context context;
	private String chkLanguage;
	LanguageModel languageModel;

	/**
	 * Path inside the app's assets folder; createFromAsset in onCreate loads it once into tf for
	 * the two footer text views.
	 */
	String fontPath = "fonts/OpenSansLight.ttf";

	Typeface tf;
	Activity activity;
	/*** On Activity Creation.*/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this and the fullscreen
		// flags come ahead of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nineam_loader);
		// permitAll removes StrictMode penalties for disk and network work on this thread.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build(); 
   	 	StrictMode.setThreadPolicy(policy);
   	 	tf = Typeface.createFromAsset(getAssets(), fontPath);

		try{
			
			footerTV=(TextView)findViewById(R.id.footerTextView);
			footerTV.setTypeface(tf);

			customercareTV=(TextView)findViewById(R.id.customer_care);
			customercareTV.setTypeface(tf);

		activity=this;
		languageModel= new LanguageModel(NineamLoader.this);
		chkLanguage = languageModel.getLanguageStatus();
		System.out.println("chklanguageeeeeeeeeeeeeeeeeeeeeeeeeee ==="+chkLanguage);

		// A missing setting is stored through addLanguageStatus, but chkLanguage stays null here,
		// so this first launch falls through to English below.
		if(chkLanguage==null){
			languageModel.addLanguageStatus();
		}


			// The match ignores case, so "hindi" or "HINDI" loads "hi"; any other value, null
			// included, loads "en". setContentView is called again so the layout inflates with the
			// updated resources.
			if(chkLanguage !=null && "Hindi".equalsIgnoreCase(chkLanguage)){
				String languageToLoad  = "hi";
			    Locale locale = new Locale(languageToLoad);
			    Locale.setDefault(locale);
			    Configuration config = new Configuration();
			    config.locale = locale;
			    getBaseContext().getResources().updateConfiguration(config, 
			    getBaseContext().getResources().getDisplayMetrics());
			    setContentView(R.layout.nineam_loader);
			}else
			{
				String languageToLoad  = "en";
			    Locale locale = new Locale(languageToLoad);
			    Locale.setDefault(locale);
			    Configuration config = new Configuration();
			    config.locale = locale;
			    getBaseContext().getResources().updateConfiguration(config, 
			    getBaseContext().getResources().getDisplayMetrics());
			    setContentView(R.layout.nineam_loader);
			}

			// Started after the final setContentView, so onPreExecute finds the progress bar and
			// status text in the layout now on screen.
			new LoadViewTask().execute();
	}catch(Exception e)
		{
			e.printStackTrace();
			// Records the exception's cause and message with a tag and a short context label.
			LogTrace.logTrace(NineamLoader.this,""+e.getCause(),"Nineamloader","Parent Activity initialized",""+e.getMessage());
		}
	}
	/**
	 * Starts TaskAllocation without finishing this activity, whereas the login path calls
	 * finishAffinity.
	 */
	public void renderNext() {
		Intent homePages = new Intent(this, TaskAllocation.class);
		startActivity(homePages);
	}
	/*** Class for progress bar. * */
	class LoadViewTask extends AsyncTask<Void, Integer, Void> {

		@Override
		protected void onPreExecute() {
			viewSwitcher = new ViewSwitcher(NineamLoader.this);
			viewSwitcher.addView(ViewSwitcher.inflate(NineamLoader.this,
					R.layout.nineam_loader, null));
			try{
				progBar = (ProgressBar) findViewById(R.id.progBar1);
				Resources res = getResources();
				progBar.setProgressDrawable(res.getDrawable(R.drawable.progrssbar));
				((TextView)activity.findViewById(R.id.internetsearching)).setVisibility(View.VISIBLE);
			}catch(Exception e)
			{
				e.printStackTrace();
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				userSession = new LoginValidate(NineamLoader.this);
				userSession.open();
				// Only the exact string "logged" counts. Otherwise loggedStatus stays null and the
				// progress thread later opens the login screen.
				if ("logged".equals(userSession.getUserSession())) {
					loggedStatus = "logged";
					internateStatus = new InternetStatus();
					// If the ping fails, netConnection becomes false and the toast appears. If the
					// ping succeeds but isInternetOn fails, no sync runs and no toast is shown.
					if (internateStatus.isPing()) {
						if (internateStatus.isInternetOn(NineamLoader.this)) {
							try{
								String userKey = userSession.getUserKey();
								Context context=getApplicationContext();
								String base_Url = context.getString(R.string.url_path);
								String live_url = context.getString(R.string.live_url);
								// The request base is live_url immediately followed by url_path,
								// joined with no separator.
								String base_Url_format = live_url+base_Url;
								InvoiceDetailManipulation idm = new InvoiceDetailManipulation(NineamLoader.this);
								JSONArray jsonArrayTransation = idm.getInvoiceDetailJson();
								tHistoryManipulation = new TaskHistoryManipulation(NineamLoader.this);
								JSONArray jsonArrayHistory = tHistoryManipulation.getTaskHistoryJson();
								logstoreservice=new LogStore(NineamLoader.this);
								// All three arrays are read before any service starts, and each
								// array is handed to one service.
								JSONArray jsonArrayLog= logstoreservice.logDetails();

						    	// Each service is only started here; the upload services flag the
						    	// local rows as synced once the server has taken them.
						    	new InvoiceTransactionRSService(NineamLoader.this,jsonArrayTransation,base_Url_format,userKey).execute();
						    	// execute returns at once, so doInBackground finishes while these
						    	// requests may still be running.
						    	new StatusListRSService(NineamLoader.this,userKey,base_Url_format).execute();									    
						    	new TaskSyncRSService(NineamLoader.this,jsonArrayHistory,userKey,base_Url_format).execute();
						    	new ProductInvoiceRSService(NineamLoader.this,base_Url_format,userKey).execute();
						    	new LogRSService(NineamLoader.this,userKey,base_Url_format,jsonArrayLog).execute();
							}catch(Exception e)
							{
								e.printStackTrace();
								LogTrace.logTrace(NineamLoader.this,""+e.getCause(),"Nineamloader","checked logged",""+e.getMessage());
							}
						}
					} else {
						netConnection = false;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		/*** After executing the code in the thread.**/
		@Override
		protected void onPostExecute(Void result) {
			((TextView)activity.findViewById(R.id.internetsearching)).setVisibility(View.GONE);

			new Thread(new Runnable() {
				@Override
				@SuppressLint("NewApi")
				public void run() {
					// Each pass adds 5 and sleeps 100 ms, so about 20 passes, roughly two seconds,
					// reach 100.
					while (mProgressStatus < 100) {
						
						mProgressStatus += 5;
						
						// Navigation happens on the pass that reaches 100, before that pass posts
						// its progress value and sleeps; the loop then exits.
						if (mProgressStatus == 100) {
							userSession = new LoginValidate(NineamLoader.this);
							userSession.open();
							// The choice uses loggedStatus from doInBackground, not a fresh
							// session read.
							if ("logged".equals(loggedStatus)) {
								renderNext();
									
							} else {
									Intent loginPage = new Intent(NineamLoader.this,LoginActivity.class);
									// CLEAR_TOP together with finishAffinity closes this splash
									// and the activities below it in the task, so Back does not
									// return here.
									loginPage.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(loginPage);
									finishAffinity();
							}
						}
						// Views must be updated on the UI thread; mHandler was created with the
						// activity, so its posts run there.
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								progBar.setProgress(mProgressStatus);
							}
						});
						try {
							Thread.sleep(100);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			}).start();
			// Runs right after the progress thread starts, so the toast appears while the bar
			// begins to move.
			if (!netConnection) {
				Toast.makeText(NineamLoader.this,
						"No internet connection", Toast.LENGTH_SHORT).show();
			}
		}

	}

}
