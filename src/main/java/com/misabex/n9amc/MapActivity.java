package com.misabex.n9amc;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Shows the client's place, from the "clientLatitude" and "clientLongitude" extras, in the
 * device's map application, then closes itself.
 */
public class MapActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String lat = getIntent().getStringExtra("clientLatitude");
		String lng = getIntent().getStringExtra("clientLongitude");
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + lat + "," + lng + "?q=" + lat + "," + lng)));
		} catch (Exception e) {
			// No map application on the device
			LogTrace.logTrace(this, "" + e.getCause(), "MapActivity", "onCreate", "" + e.getMessage());
		}
		finish();
	}
}
