/*
 * At every process start, runs AppInitializer with a fixed string, refreshes WatchedPackages and
 * starts SupportService, so the unlock receiver is registered as soon as the app runs.
 */
package com.message.mm.eywio.master;

import android.content.Intent;

import com.braralia.ghki.adkit.AdApplication;
import com.mellefen.app.adkit.common.config.AppInitializer;
import com.message.mm.eywio.master.out.lock.SupportService;

public class App extends AdApplication {

    /**
     * How the process was last kept alive; BootReceiver sets 2 when the phone has booted.
     */
    public static int keepAliveState;

    @Override
    public void onCreate() {
        super.onCreate();
        AppInitializer.initialize(this, "UA-XXXXXXXXX-X");
        WatchedPackages.refreshWatchedPackages(this);
        startService(new Intent(this, SupportService.class));
    }
}
