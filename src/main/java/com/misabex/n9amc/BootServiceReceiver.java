/*
 * On boot completion, schedules a repeating wakeup alarm that starts MapService right away and
 * then every 120000 ms (two minutes) of elapsed real time. Any exception is logged through
 * LogTrace and printed.
 */
package com.misabex.n9amc;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

public class BootServiceReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			// Only the boot-completed action schedules anything. A null action throws inside the
			// try and lands in the catch below.
			if (intent.getAction().equalsIgnoreCase(Intent.ACTION_BOOT_COMPLETED)) {
				Intent startServiceIntent = new Intent(context, MapService.class);
				// The alarm fires this PendingIntent, and each firing calls startService for
				// MapService.
				PendingIntent pendingIntent = PendingIntent.getService(context.getApplicationContext(), 5000,startServiceIntent, 0);

				// Start service every 2 minutes
				AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
				am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(),120000, pendingIntent);
			}
		} catch (Exception e) {
			LogTrace.logTrace(context, "" + e.getCause(), "BootServiceReceiver", "onReceive", "" + e.getMessage());
			e.printStackTrace();
		}
	}
}
