/*
 * Stores the unlock screen's times and switches in one preferences file through AppUtils, and also
 * keeps the last keyguard state in a static field so getStatus answers without reading storage.
 * Getters return 0 when a key has never been written, and each getter must use the same key string
 * as its setter.
 */
package com.braralia.ghki.dc.esdgopnal.lockscreen;

import android.content.Context;

import com.braralia.ghki.adkit.AppUtils;

import java.util.Random;

/**
 * Preferences of the unlock screen and the ad kit, kept in the "unlock_prefs" file.
 */
public class UnlockPrefs {

    private static final String FILE = "unlock_prefs";

    /**
     * One generator is shared by all callers. randomPercent returns 0 to 99 inclusive, so a test
     * such as randomPercent() < 30 passes for 30 of the 100 values.
     */
    private static final Random random = new Random();

    /**
     * The keyguard state last passed to applyKeyguardState in this process.
     */
    private static boolean status;

    public static int randomPercent() {
        return random.nextInt(100);
    }

    public static long getInstallTime(Context context) {
        // The cast expects getPref to return a Long for this key. The 0L default comes back for a
        // missing key, which callers can read as no install time stored.
        return (Long) AppUtils.getPref(context, FILE, "install_time", Long.class, 0L);
    }

    public static void setInstallTime(Context context, long time) {
        AppUtils.putPref(context, FILE, "install_time", time);
    }

    public static long getUnlockTime(Context context) {
        return (Long) AppUtils.getPref(context, FILE, "unlock_time", Long.class, 0L);
    }

    public static void setUnlockTime(Context context, long time) {
        AppUtils.putPref(context, FILE, "unlock_time", time);
    }

    public static void setLastUnlockShowTime(Context context, long time) {
        AppUtils.putPref(context, FILE, "last_unlock_show_time", time);
    }

    public static void setOptionOne(Context context, boolean enabled) {
        AppUtils.putPref(context, FILE, "option_one", enabled);
    }

    public static void applyKeyguardState(Context context, boolean enabled) {
        // The static field is written first and reflects only calls made in this process. After a
        // restart getStatus is false until this runs again, even though the preference still holds
        // the saved value.
        status = enabled;
        AppUtils.putPref(context, FILE, "keyguard_state", enabled);
    }

    public static boolean getStatus() {
        return status;
    }
}
