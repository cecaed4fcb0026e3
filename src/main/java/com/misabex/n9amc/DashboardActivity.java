/*
 * Displays the dashboard_home layout; the activity adds no logic of its own.
 */
package com.misabex.n9amc;

import android.app.Activity;
import android.os.Bundle;

public class DashboardActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dashboard_home);
	}
}
