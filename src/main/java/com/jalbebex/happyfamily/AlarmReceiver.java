/*
 * Turns saved activity reminders into notifications. It reads every "alarm_record" entry whose key
 * ends in "-key", takes the time before that suffix and skips it while it still lies ahead or
 * fails to parse. It posts a notification with the saved title under the saved Id, then deletes
 * all three entries, so each reminder is told at most once.
 */
package com.jalbebex.happyfamily;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Woken every ten minutes by ContactOurActivity's alarm; tells of each saved reminder whose
 * activity time has come, once, and forgets it.
 */
public class AlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("alarm_record", Context.MODE_PRIVATE);
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Minute precision, matching the time text the reminder keys start with.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		for (String key : sharedPreferences.getAll().keySet()) {
			// Each reminder is "<time>-key", "<time>title-Id" and "<time>-Id".
			if (!key.endsWith("-key")) {
				continue;
			}
			// Example: "2026-01-28 10:00-key" gives time "2026-01-28 10:00", which then names the
			// "title-Id" and "-Id" entries.
			String time = key.substring(0, key.length() - "-key".length());
			try {
				if (format.parse(time).getTime() > System.currentTimeMillis()) {
					continue;
				}
			} catch (ParseException e) {
				// An unparseable key is kept, and it is tried again on every later wake.
				continue;
			}
			Notification notification = new Notification.Builder(context)
					.setSmallIcon(R.drawable.ic_launcher)
					.setContentTitle(context.getString(R.string.app_name))
					.setContentText(sharedPreferences.getString(time + "title-Id", "") + "活动开始了!")
					.setAutoCancel(true).build();
			// Without a saved Id the notification uses id 0, and a later one under the same id
			// replaces it.
			manager.notify(sharedPreferences.getInt(time + "-Id", 0), notification);
			// All three entries go in one synchronous commit.
			sharedPreferences.edit().remove(key).remove(time + "title-Id").remove(time + "-Id").commit();
		}
	}
}
