package com.misabex.n9amc.alarm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.misabex.n9amc.R;
import com.misabex.n9amc.model.Alarm;
import com.misabex.n9amc.model.AlarmMsg;

/**
 * This class represents the {@link BroadcastReceiver} which will be called when
 * an alarm is fired.
 */
public class AlarmReceiver extends BroadcastReceiver {

    /**
     * This callback is called when the alarm has to be issued.
     */
    @Override
    public void onReceive(Context context, Intent intent) {

        // retrieve the ids of the alarm message and the alarm
        long id = intent.getLongExtra("_id", -1);
        // Both ids default to -1 when the extra is missing. id is also used as the notification
        // id.
        long alarmId = intent.getLongExtra("alarm_id", -1);
        try {
            // set the status for the alarm message as "E"
            AlarmMsg alarmMsg = new AlarmMsg(id);
            // The "E" status is saved before the notification is built, so it is recorded even if
            // notifying fails.
            alarmMsg.setStatus("E");

            // persist the alarm message to the database
            alarmMsg.persist(RemindMe.db);

            // create the values to be notified to the user
            Alarm alarm = new Alarm(alarmId);
            alarm.load(RemindMe.db);          
            long when = System.currentTimeMillis();
            System.out.println("value of alarm.load(RemindMe.db) ="+alarm.load(RemindMe.db));
            // Create a notification
            Notification n = new Notification(R.drawable.nineam_icon,alarm.getName(), when);
            // Intent used when the notification is clicked
            PendingIntent pi = PendingIntent.getActivity(context, 0, new Intent(), 0);

            // Configure the notification
            n.setLatestEventInfo(context, "N9am", alarm.getName(), pi);
            // Vibrate if enabled
            if (RemindMe.isVibrate()) {
                try {
                    System.out.println("isVibrate calllllllllllllllllllllllllllllllllllll");
                    // |= adds vibration to the defaults without clearing any that are already set.
                    n.defaults |= Notification.DEFAULT_VIBRATE;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // In case there is a sound to play
            if (alarm.getSound()) {
                try {
                    System.out.println("getRingtone calllllllllllllllllllllllllllllllllllll");
                    // The stored ringtone string is parsed as a URI. A parse failure leaves the
                    // notification silent.
                    n.sound = Uri.parse(RemindMe.getRingtone());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The notification is removed when the user taps it.
            n.flags |= Notification.FLAG_AUTO_CANCEL;
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The long id is cast to int, so ids outside int range wrap. A later alarm with the
            // same message id replaces the visible notification.
            nm.notify((int) id, n);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
