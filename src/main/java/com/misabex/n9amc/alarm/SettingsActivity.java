/*
 * This is the settings screen: it shows the preferences from R.xml.settings inside a layout with a
 * title, a logout image and footer navigation buttons. onCreate reads the user key, styles the
 * title and wires each footer button to start its screen with FLAG_ACTIVITY_CLEAR_TOP. Between
 * onResume and onPause the activity listens for SharedPreferences changes and refreshes the
 * summaries of list preferences and the ringtone entry. Logging out from the popup menu first
 * checks connectivity and syncs data through LogoutSync, then marks the login data and returns to
 * LoginActivity.
 */
package com.misabex.n9amc.alarm;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.misabex.n9amc.InternetStatus;
import com.misabex.n9amc.KnowledgeBase;
import com.misabex.n9amc.LogTrace;
import com.misabex.n9amc.LoginActivity;
import com.misabex.n9amc.LogoutSync;
import com.misabex.n9amc.R;
import com.misabex.n9amc.Sync;
import com.misabex.n9amc.TaskAllocation;
import com.misabex.n9amc.model.JobTrackStatus;
import com.misabex.n9amc.model.LanguageModel;
import com.misabex.n9amc.model.LoginValidate;

public class SettingsActivity extends PreferenceActivity implements
        SharedPreferences.OnSharedPreferenceChangeListener {

    String fontPath = "fonts/OpenSansLight.ttf";
    /**
     * Of these, only user_key is assigned here, read through LoginValidate in onCreate.
     */
    String user_key,newPass,previousPass;
    ImageView logout;
     RadioButton rbtn1, rbtn2;
    LoginValidate loginValidate;
    Typeface tf;
    InternetStatus internateStatus;
    Sync sync;
    Context context;
    boolean doubleBackToExitPressedOnce = false;
    LanguageModel languageModel;
    JobTrackStatus jTStatus;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to come before setContentView, because a window feature cannot
        // be requested once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // A custom content view for a PreferenceActivity must contain a ListView with id
        // android.R.id.list to hold the preferences added next.
        setContentView(R.layout.preferences_header_footer);
        addPreferencesFromResource(R.xml.settings);
        loginValidate = new LoginValidate(this);
        // The database is opened just for reading the key and closed straight after.
        loginValidate.open();
        user_key = loginValidate.getUserKey();
        loginValidate.close();
        tf =Typeface.createFromAsset(getAssets(), fontPath);
        TextView title = (TextView) findViewById(R.id.titleLabel);
        title.setText(getString(R.string.settingtitle));
        title.setTypeface(tf);
        // logout button with click event listener
        logout = (ImageView) findViewById(R.id.logoutBtn);
        logout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The popup is anchored to the logout image and its items come from main_other.
                PopupMenu popup = new PopupMenu(SettingsActivity.this, logout);
                // Inflating the Popup using xml file
                popup.getMenuInflater().inflate(R.menu.main_other, popup.getMenu());
                popup.show();
            }
        });
        // footer buttons with click event listener
        Button taskallocation = (Button) findViewById(R.id.homeBtn2);
        taskallocation.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent mainIntent = new Intent(SettingsActivity.this,
                        TaskAllocation.class);
                // With CLEAR_TOP, if TaskAllocation is already in the task, the activities above
                // it are finished and that instance comes forward instead of a new copy being
                // stacked.
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                SettingsActivity.this.startActivity(mainIntent);
            }
        });
        Button alarm = (Button) findViewById(R.id.homeBtn3);
        alarm.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent mainIntent = new Intent(SettingsActivity.this,
                        MainActivity.class);
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                SettingsActivity.this.startActivity(mainIntent);
            }
        });

        Button setting = (Button) findViewById(R.id.homeBtn4);
        setting.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // This restarts the current screen; in the standard launch mode CLEAR_TOP finishes
                // the running instance and everything above it, then creates a fresh one.
                Intent mainIntent = new Intent(SettingsActivity.this,
                        SettingsActivity.class);
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                SettingsActivity.this.startActivity(mainIntent);

            }
        });
        Button knowledgebase = (Button) findViewById(R.id.homeBtn5);
        knowledgebase.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent mainIntent = new Intent(SettingsActivity.this,
                        KnowledgeBase.class);
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                SettingsActivity.this.startActivity(mainIntent);
            }
        });
    }

    // logout button Click event listener in popup menu
    public void helpCall(MenuItem item) {
    }
    /**
     * The steps are gated one after another: isLinked, then isInternetOn, then a successful
     * SyncAllData. Only after all three pass are the login data updated, TrackUpdate("yes")
     * recorded and LoginActivity opened; each failed gate shows a Toast and leaves the user here.
     */
    public void logoutCall(MenuItem item) {
        internateStatus = new InternetStatus();
        if (internateStatus.isLinked(this)) {
            if (internateStatus.isInternetOn(this)) {
                LogoutSync sync = new LogoutSync();
                boolean state = sync.SyncAllData(this);
                if (state) {
                    try {
                        loginValidate = new LoginValidate(this);
                        loginValidate.open();
                        loginValidate.updateLoginData();
                        loginValidate.close();
                        jTStatus = new JobTrackStatus(this);
                        jTStatus.TrackUpdate("yes");
                        Toast.makeText(this,
                                getString(R.string.succes_logout),
                                Toast.LENGTH_SHORT).show();
                        Intent loaderPage = new Intent(this,
                                LoginActivity.class);
                        loaderPage.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(loaderPage);
                    } catch (Exception e) {
                        // An exception in the steps above is logged and printed, and the steps
                        // after it, such as opening LoginActivity, are skipped.
                        LogTrace.logTrace(this, "" + e.getCause(),
                                "TaskAllocation", "logout 1 ", ""
                                        + e.getMessage());
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(this, getString(R.string.something_wrong),
                            Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, getString(R.string.no_internet),
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, getString(R.string.no_internet),
                    Toast.LENGTH_SHORT).show();
        }
    }

    // back button opens TaskAllocation and closes the activities of this task
    @SuppressLint("NewApi")
    @Override
    public void onBackPressed() {
        // TaskAllocation is started first; finishAffinity then finishes this activity and those
        // below it in the task with the same affinity.
        Intent previousPage = new Intent(this, TaskAllocation.class);
        startActivity(previousPage);
        finishAffinity();

    }

    // update preferences when activity resumes
    @SuppressWarnings("deprecation")
    @Override
    protected void onResume() {
        super.onResume();
        // Set up a listener whenever a key changes
        try {
            // This is registered here and unregistered in onPause, so changes are handled only
            // while the screen is in the foreground; both calls must stay paired.
            getPreferenceScreen().getSharedPreferences()
                    .registerOnSharedPreferenceChangeListener(this);
            // Refreshes summaries for values that may have changed while the screen was paused.
            updatePreferences();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onPause() {
        super.onPause();
        getPreferenceScreen().getSharedPreferences()
                .unregisterOnSharedPreferenceChangeListener(this);
    }

    // when the changes occur in settings
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
            String key) {
        // This is called for every changed key. A key with no matching preference gets null from
        // findPreference, and updatePreference then does nothing unless the key is ringtone_pref.
        updatePreference(key);
    }

    // codes for update preferences
    @SuppressWarnings("deprecation")
    private void updatePreferences() {
        // These four keys are refreshed on each resume; other keys are refreshed only when they
        // change.
        updatePreference("time_option");
        updatePreference("date_range");
        updatePreference("date_format");
        updatePreference("ringtone_pref");
    }

    // codes for update preference specific key
    @SuppressWarnings("deprecation")
    private void updatePreference(String key) {
        Preference pref = findPreference(key);

        // The summary shows the display entry that matches the stored value; getEntry gives null
        // when the value is not among the entry values, and that blanks the summary.
        if (pref instanceof ListPreference) {
            ListPreference listPref = (ListPreference) pref;
            pref.setSummary(listPref.getEntry());
        } else {
            if (pref instanceof EditTextPreference) {
                EditTextPreference editTextPreference = (EditTextPreference) pref;
                editTextPreference.getText().trim().length();
            }

            // The ringtone summary comes from RemindMe.getRingtone(), not from this preference's
            // stored value. The URI is parsed and resolved through RingtoneManager, and the
            // summary is changed only when a Ringtone comes back. A null URI string or a lookup
            // failure is caught and printed.
            if ("ringtone_pref".equals(key)) {
                try {
                    String ringtoneUri = RemindMe.getRingtone();
                    Uri notification_uri = Uri.parse(ringtoneUri);
                    Ringtone ringtone = RingtoneManager.getRingtone(this,
                            notification_uri);
                    if (ringtone != null) {
                        pref.setSummary(ringtone.getTitle(this));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

    }

}
