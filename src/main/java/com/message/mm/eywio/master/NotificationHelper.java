/*
 * Singleton that keeps the on/off flag for an ongoing notification in default shared preferences
 * and shows or cancels that notification under id 3000. showNotification builds an ongoing
 * notification, and tapping it opens SphActivity. refreshNotification reposts the notification
 * from the stored flag, cancelling it first and then posting it again when the flag is set.
 */
package com.message.mm.eywio.master;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;

public class NotificationHelper {
    private NotificationHelper() {
    }

    private static final NotificationHelper instance = new NotificationHelper();

    public static NotificationHelper getInstance() {
        return instance;
    }

    public boolean isNotificationEnabled(Context context) {

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Defaults to false when the key was never written.
        return preferences.getBoolean("key_notification_state", false);
    }

    public void setNotificationEnabled(Context context, boolean enabled) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        preferences.edit().putBoolean("key_notification_state", enabled).apply();
    }


    public void showNotification(Context context) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setOngoing(true);
        builder.setWhen(0);
        String title = context.getResources().getString(R.string.app_name);
        builder.setContentTitle(String.format("Start the %s", title));
        builder.setContentText(context.getString(R.string.notifi_start_messenger_content));
        // FLAG_UPDATE_CURRENT keeps the pending intent for request code 1003 usable for every tap.
        builder.setContentIntent(PendingIntent.getActivity(context, 1003, new Intent(context, SphActivity.class), PendingIntent.FLAG_UPDATE_CURRENT));
        builder.setLargeIcon(((BitmapDrawable) context.getResources().getDrawable(R.mipmap.ic_launcher)).getBitmap());

        builder.setSmallIcon(R.mipmap.ic_launcher);
        Notification notification = builder.build();
        // Assigning flags replaces every flag set by build() with FLAG_ONGOING_EVENT alone, so the
        // notification stays until it is cancelled.
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Id 3000 must match the one in cancelNotification, or the notification could not be
        // removed.
        manager.notify(3000, notification);

    }

    public void cancelNotification(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(3000);
    }

    /**
     * The stored flag decides: when set, the notification is cancelled and posted again; when
     * clear, it is only cancelled. The flag itself is never changed here.
     */
    public void refreshNotification(Context context) {
        if (isNotificationEnabled(context)) {
            cancelNotification(context);
            showNotification(context);
        } else {
            cancelNotification(context);
        }
    }
}
