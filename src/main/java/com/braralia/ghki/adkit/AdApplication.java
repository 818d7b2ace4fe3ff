/*
 * Keeps a static list of every live AudienceNetworkActivity by registering lifecycle callbacks
 * when the application starts. Each such activity is added when created and removed when
 * destroyed. After registering the callbacks, startup logs UnlockPrefs.randomPercent() under "tag"
 * once in the try block and again in the finally block, so the second log runs even if the first
 * throws.
 */
package com.braralia.ghki.adkit;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.multidex.MultiDexApplication;

import com.facebook.ads.AudienceNetworkActivity;
import com.braralia.ghki.dc.esdgopnal.lockscreen.DebugLog;
import com.braralia.ghki.dc.esdgopnal.lockscreen.UnlockPrefs;

import java.util.ArrayList;
import java.util.List;

public class AdApplication extends MultiDexApplication {
    /**
     * Static, so it lasts as long as the process; only the lifecycle callbacks below change it.
     */
    private static List<Activity> audienceActivities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered before anything else in startup, so every activity created afterwards passes
        // through these callbacks.
        registerActivityCallbacks();
        try {
            DebugLog.logError("tag", UnlockPrefs.randomPercent() + "");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DebugLog.logError("tag", UnlockPrefs.randomPercent() + "");
        }
    }

    private void registerActivityCallbacks() {
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                if (activity instanceof AudienceNetworkActivity) {
                    audienceActivities.add(activity);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (activity instanceof AudienceNetworkActivity) {
                    // Activity doesn't override equals, so removal is by identity and matches the
                    // add in onActivityCreated.
                    audienceActivities.remove(activity);
                }
            }
        });
    }
}
