/*
 * Sets App.keepAliveState to 2, starts SupportService, then refreshes the notification through
 * NotificationHelper. The intent's action is never checked, so every broadcast this receiver gets
 * runs all three steps.
 */
package com.message.mm.eywio.master.out.lock.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.message.mm.eywio.master.App;
import com.message.mm.eywio.master.NotificationHelper;
import com.message.mm.eywio.master.out.lock.SupportService;

public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        App.keepAliveState = 2;

        Intent serviceIntent = new Intent(context, SupportService.class);
        context.startService(serviceIntent);

        NotificationHelper.getInstance().refreshNotification(context);
    }
}
