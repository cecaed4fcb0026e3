/*
 * Only the GPS provider is checked. When it is off, a dialog opens whose positive button starts
 * the system location settings and whose cancel button just closes it; when it is on, nothing is
 * shown.
 */
package com.misabex.n9amc;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

/** Asks the user to switch location on when the GPS provider is off. */
public class LocationSetting {

	public static void locationServiceVerify(final Activity activity) {
		LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
		// An enabled network provider does not stop the dialog.
		if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			new AlertDialog.Builder(activity).setTitle(R.string.location_off_title)
					.setMessage(R.string.location_off_message)
					.setPositiveButton(R.string.location_settings, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
						}
					}).setNegativeButton(android.R.string.cancel, null).show();
		}
	}
}
