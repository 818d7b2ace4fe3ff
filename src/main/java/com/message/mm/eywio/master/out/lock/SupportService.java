/*
 * Background service that registers a receiver for ACTION_USER_PRESENT when it is created and
 * removes it when destroyed. Each unlock starts StatiRltActivity with 48. Returning START_STICKY
 * lets the system recreate the service after killing it, which registers the receiver again.
 */
package com.message.mm.eywio.master.out.lock;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.message.mm.eywio.master.out.statistic.StatiRltActivity;

/**
 * Runs in the background and opens the usage screen each time the user unlocks the phone.
 */
public class SupportService extends Service {

    /**
     * Kept in a field so that the same instance is registered in onCreate and unregistered in
     * onDestroy; unregistering an instance that was never registered throws.
     */
    private final BroadcastReceiver unlockReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Starts the activity with the service as its context, not the context the receiver is
            // given.
            StatiRltActivity.start(SupportService.this, 48);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver(unlockReceiver, new IntentFilter(Intent.ACTION_USER_PRESENT));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(unlockReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
