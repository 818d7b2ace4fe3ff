/*
 * Helpers for the Robolectric tests: the application, time on the main looper, draining queued
 * activity starts, resetting the ad statics, installing packages with a launcher activity, reading
 * logs, building records, closing an interstitial and waiting on a preferences file written by
 * another thread. They all act on Robolectric's single application and main looper, so each sees
 * the state the test has built up so far.
 */
package com.message.mm.eywio.master;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;

import com.braralia.ghki.dc.esdgopnal.lockscreen.DebugLog;
import com.braralia.ghki.dc.ikjiskdfnal.service.AdService;
import com.facebook.ads.AudienceNetworkActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * Helpers shared by the tests.
 */
public class Robo {

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static void idle(long millis) {
        // idleFor moves the paused main looper's clock forward by millis and runs every task due
        // by then; 0 runs only tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * The last start of that activity among those not asked for yet; all of them are taken.
     */
    public static Intent started(Class<?> activity) {
        Intent found = null;
        Intent intent;
        while ((intent = shadowOf(app()).getNextStartedActivity()) != null) {
            // Starts with no component, such as implicit or chooser intents, never match but are
            // still taken off the queue; returns null when no start matched.
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(activity.getName())) {
                found = intent;
            }
        }
        return found;
    }

    /**
     * Forgets the ads that earlier tests kept: the ad service's state lives as long as the class.
     */
    public static void releaseAds() {
        // After the listed positions are released, the service is made active again, so every test
        // starts with no cached ad and ads turned on.
        for (int position : new int[]{7, 8, 47, 48, 49, 50, 51, 64}) {
            AdService.releaseAd(position);
        }
        AdService.setActive(true);
    }

    /**
     * An installed app with a launcher activity.
     */
    public static void install(String packageName) throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        ShadowPackageManager packageManager = shadowOf(app().getPackageManager());
        packageManager.installPackage(info);
        // The ".Main" activity with a MAIN/LAUNCHER filter lets the package's launch intent
        // resolve, which is the class name the tests expect to be started.
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        packageManager.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packageManager.addIntentFilterForActivity(main, filter);
    }

    /**
     * The messages logged under the tag since the test began, with DebugLog on.
     */
    public static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // Only ERROR and INFO entries are kept; every other level is dropped.
            if (item.type == Log.ERROR || item.type == Log.INFO) {
                messages.add(item.msg);
            }
        }
        return messages;
    }

    public static void logAds() {
        // Turns DebugLog on and empties ShadowLog, so logs() returns only what is logged after
        // this call.
        DebugLog.setDebugEnabled(true);
        ShadowLog.clear();
    }

    public static LaunchRecord record(String packageName, int count, long time) {
        // The record is not stored; tests insert it through LaunchRecordStore.
        LaunchRecord record = new LaunchRecord();
        record.setPackageName(packageName);
        record.setLaunchCount(count);
        record.setLaunchTime(time);
        return record;
    }

    /**
     * Opens the ad's activity and closes it with its Close button.
     */
    public static void closeAd(Intent ad) {
        ActivityController<AudienceNetworkActivity> controller = Robolectric.buildActivity(AudienceNetworkActivity.class, ad).setup();
        // The Close button is taken as the second child of the first view under the content root.
        ViewGroup page = (ViewGroup) ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
        page.getChildAt(1).performClick();
        // Taking the activity through pause, stop and destroy after the click ends it as a real
        // close would, so steps waiting for the ad to close can run.
        controller.pause().stop().destroy();
    }

    /**
     * The package-name cache, once the thread that the start began has built it.
     */
    public static SharedPreferences packageCache() throws InterruptedException {
        SharedPreferences cache = app().getSharedPreferences("outer_clean", Context.MODE_PRIVATE);
        // Polls at most 50 times at 100 ms, about 5 seconds, until pkg_names exists; after that it
        // returns the cache anyway, so a caller may still read null.
        for (int i = 0; i < 50 && cache.getString("pkg_names", null) == null; i++) {
            Thread.sleep(100);
        }
        return cache;
    }
}
