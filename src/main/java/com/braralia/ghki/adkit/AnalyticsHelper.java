/*
 * Wraps two analytics back ends behind static calls: Umeng's MobclickAgent for events and page
 * timing, and one lazily built Google Analytics Tracker for screen views. init must run first,
 * because it stores the context and tracking id that later calls read from static fields. Event
 * helpers attach the device country from a lazily created LocationInfoBean. trackActivityEntry
 * sends both an Umeng event and a screen view for one activity.
 */
package com.braralia.ghki.adkit;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.umeng.analytics.MobclickAgent;
import com.mellefen.app.adkit.ads.bean.LocationInfoBean;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsHelper {

    private static Context appContext;
    private static String trackingId;
    private static Tracker tracker;
    private static LocationInfoBean locationInfo;

    public static void init(Context context, String gaTrackingId) {
        appContext = context;
        trackingId = gaTrackingId;
        // Any exception during setup is printed and swallowed. If it is thrown before the tracker
        // is assigned, the field stays null and the next getTracker call tries again.
        try {
            MobclickAgent.setScenarioType(context, MobclickAgent.EScenarioType.E_UM_NORMAL);
            MobclickAgent.setDebugMode(false);
            MobclickAgent.enableEncrypt(true);

            // Turns off Umeng's automatic per-activity duration tracking, so page timing comes
            // only from onPageStart and onPageEnd.
            MobclickAgent.openActivityDurationTrack(false);
            getTracker(context);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Builds the tracker once and returns the same instance afterwards; synchronized so that
     * concurrent first calls cannot create two. It reads trackingId, so init must have stored it.
     */
    public static synchronized Tracker getTracker(Context context) {
        if (tracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);
            // Hits queued locally are dispatched every 1800 seconds, which is 30 minutes.
            analytics.setLocalDispatchPeriod(1800);

            tracker = analytics.newTracker(trackingId);
            tracker.enableAdvertisingIdCollection(true);
            tracker.enableAutoActivityTracking(true);
            tracker.enableExceptionReporting(true);
        }
        return tracker;
    }

    public synchronized static void sendScreenView(String screenName) {
        Tracker tracker = getTracker(appContext);
        if (tracker != null) {
            tracker.setScreenName(screenName);
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    public static void onPause(Activity activity) {
        MobclickAgent.onPause(activity);
    }

    public static void onResume(Activity activity) {
        MobclickAgent.onResume(activity);
    }

    public static <T extends Activity> void onPageStart(Class<T> clazz){
        MobclickAgent.onPageStart(clazz.getSimpleName());
    }

    public static <T extends Activity> void onPageEnd(Class<T> clazz){
        MobclickAgent.onPageEnd(clazz.getSimpleName());
    }

    public static void sendEvent(String eventName, Map<String, String> attributes) {
        MobclickAgent.onEvent(appContext, eventName, attributes);
    }

    public static <T extends Activity> void trackActivityEntry(Class<T> clazz){
        HashMap<String, String> locationInfoHashMap = new HashMap<>();
        locationInfoHashMap.put("country", getLocationInfo().getCountry());
        // For MainActivity the key becomes enter_MainActivity_count, while the screen view below
        // uses the fully qualified class name.
        String key = "enter_" + clazz.getSimpleName() + "_count";
        AnalyticsHelper.sendEvent(key, locationInfoHashMap);
        AnalyticsHelper.sendScreenView(clazz.getName());
    }

    public static void sendEventWithCountry(String key){
        HashMap<String, String> locationInfoHashMap = new HashMap<>();
        locationInfoHashMap.put("country", getLocationInfo().getCountry());
        AnalyticsHelper.sendEvent(key, locationInfoHashMap);
    }

    private static LocationInfoBean getLocationInfo() {
        if(locationInfo == null){
            locationInfo = new LocationInfoBean(appContext);
        }
        return locationInfo;
    }
}
