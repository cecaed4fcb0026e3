package com.misabex.n9amc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.misabex.n9amc.services.ForgotPasswordRSService;
import com.misabex.n9amc.services.LoginRSService;

/**
 * Login screen: user name, password and company id. Login goes through LoginRSService, which
 * stores the session and opens the task screen; "forgot password" asks the server through
 * ForgotPasswordRSService. Both need a connection.
 */
public class LoginActivity extends Activity {
	EditText userName, password, companyId;
	Button login, forgotPassword;
	InternetStatus internateStatus;
	String base_Url_format;
	String fontPath = "fonts/OpenSansLight.ttf";
	String fontPath1 = "fonts/OpenSansSemibold.ttf";
	Typeface tf, tf1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());

		tf = Typeface.createFromAsset(getAssets(), fontPath);
		tf1 = Typeface.createFromAsset(getAssets(), fontPath1);
		base_Url_format = getString(R.string.live_url) + getString(R.string.url_path);

		TextView title = (TextView) findViewById(R.id.titleLabel);
		title.setText(getString(R.string.ui_login_title));
		title.setTypeface(tf);
		// Nobody is logged in here, so the header's logout menu is hidden.
		findViewById(R.id.logoutBtn).setVisibility(View.GONE);

		userName = (EditText) findViewById(R.id.user_name);
		userName.setTypeface(tf);
		password = (EditText) findViewById(R.id.password);
		password.setTypeface(tf);
		companyId = (EditText) findViewById(R.id.company_id);
		companyId.setTypeface(tf);

		login = (Button) findViewById(R.id.login_btn);
		login.setTypeface(tf1);
		login.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (isOnline()) {
					new LoginRSService(LoginActivity.this, userName.getText().toString().trim(),
							password.getText().toString(), base_Url_format, companyId.getText().toString().trim())
							.execute();
				}
			}
		});

		forgotPassword = (Button) findViewById(R.id.forgot_password_btn);
		forgotPassword.setTypeface(tf);
		forgotPassword.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (isOnline()) {
					new ForgotPasswordRSService(LoginActivity.this, base_Url_format,
							userName.getText().toString().trim(), companyId.getText().toString().trim()).execute();
				}
			}
		});
	}

	/**
	 * Same rule as the other screens: the no-internet toast when there is no link, nothing when
	 * linked but isInternetOn is false.
	 */
	private boolean isOnline() {
		internateStatus = new InternetStatus();
		if (internateStatus.isLinked(this)) {
			return internateStatus.isInternetOn(this);
		}
		Toast.makeText(this, getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
		return false;
	}

	/** Back leaves the app, so a logged-out user cannot go back to the screens behind. */
	@SuppressLint("NewApi")
	@Override
	public void onBackPressed() {
		finishAffinity();
	}
}
