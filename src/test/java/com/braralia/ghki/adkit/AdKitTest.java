/*
 * Robolectric tests of the ad kit's helpers: activity styling, the loading dialog's animation,
 * typed preferences, the map-to-string form, the package name cache, the location bean, the
 * keyguard state and small utilities. Each test runs against the application object from Robo and
 * reads back what the helpers store.
 */
package com.braralia.ghki.adkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.preference.PreferenceManager;

import com.braralia.ghki.dc.esdgopnal.lockscreen.DebugLog;
import com.braralia.ghki.dc.esdgopnal.lockscreen.UnlockPrefs;
import com.facebook.ads.AudienceNetworkActivity;
import com.mellefen.app.adkit.ads.bean.LocationInfoBean;
import com.mellefen.app.adkit.common.config.BottomPositions;
import com.message.mm.eywio.master.DateUtils;
import com.message.mm.eywio.master.NtActiivty;
import com.message.mm.eywio.master.Robo;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdKitTest {

    private final Application app = Robo.app();

    /**
     * NtActiivty sets neither its orientation nor its status bar color, so both values come from
     * BaseActivity.
     */
    @Test
    public void screensArePortraitUnderTheDarkPrimaryStatusBar() {
        Intent page = new Intent(app, NtActiivty.class).putExtra("url", "https://free-apps.example/");
        NtActiivty activity = Robolectric.buildActivity(NtActiivty.class, page).setup().get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertEquals(app.getResources().getColor(com.adlib.R.color.colorPrimaryDark), activity.getWindow().getStatusBarColor());
    }

    @Test
    public void loadingDialogAnimatesItsBarUntilStopped() {
        LoadingDialog dialog = new LoadingDialog(app, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.show();
        LVFunnyBar bar = dialog.findViewById(com.adlib.R.id.lv_funnybar);
        // The bar's animator runs while the dialog shows and stops only when stopLoading is
        // called.
        assertTrue(bar.animator.isRunning());
        dialog.stopLoading();
        assertFalse(bar.animator.isRunning());
    }

    @Test
    public void prefsReadTheirTypeAndFallBackOnAWrongDefault() {
        AppUtils.putPref(app, "f", "count", 5);
        // A stored Integer read as Integer comes back as stored, and a missing key returns a
        // default that matches the class.
        assertEquals(5, AppUtils.getPref(app, "f", "count", Integer.class, 0));
        assertEquals(7L, AppUtils.getPref(app, "f", "missing", Long.class, 7L));
        // The String default does not fit Boolean, so the result is false rather than the default.
        assertEquals(false, AppUtils.getPref(app, "f", "missing", Boolean.class, "yes"));
        // count holds an Integer, so reading it as Double gives null, not the 1.0 default.
        assertNull(AppUtils.getPref(app, "f", "count", Double.class, 1.0));
        // A null default gives null even though count holds 5.
        assertNull(AppUtils.getPref(app, "f", "count", Integer.class, null));
        AppUtils.putPref(app, "f", "ratio", 0.5);
        // The value written as 0.5 does not read back as a Float: the 1f default is returned.
        assertEquals(1f, AppUtils.getPref(app, "f", "ratio", Float.class, 1f));
    }

    @Test
    public void mapSurvivesATripThroughItsStringWithNullValuesAndItsSeparatorsInALabel() {
        Map<String, String> map = new LinkedHashMap<>();
        map.put("a", "1");
        map.put("b", null);
        // Entries are joined as key'value with ^ between them, and a null value becomes empty,
        // which gives this string for the two-entry map.
        assertEquals("a'1^b'", AppUtils.mapToString(map));
        map.put("c", "Tom's ^Chat 100%");
        // A value holding both separators and a percent sign still comes back equal, so separators
        // inside values are encoded in the string form.
        assertEquals(map, AppUtils.stringToMap(AppUtils.mapToString(map)));
    }

    @Test
    public void packageNameCacheChangesOnlyOnceBuiltAndKeepsTheFirstLabel() throws Exception {
        // While the pkg_names entry is missing, savePackageName stores nothing and
        // removePackageName returns null.
        Robo.packageCache().edit().remove("pkg_names").commit();
        AppUtils.savePackageName(app, "p", "P");
        assertNull(AppUtils.removePackageName(app, "p"));
        // Once the entry exists, saves are kept. A second save for the same package keeps the
        // first label, and a removal returns the label once and null afterwards.
        Robo.packageCache().edit().putString("pkg_names", "a'A").commit();
        AppUtils.savePackageName(app, "p", "P");
        AppUtils.savePackageName(app, "p", "Other");
        assertEquals("P", AppUtils.removePackageName(app, "p"));
        assertNull(AppUtils.removePackageName(app, "p"));
    }

    @Test
    public void deviceCountryIsUpperCasedAndSavedByTheLocationBean() {
        LocationInfoBean bean = new LocationInfoBean(app);
        app.getSharedPreferences("location_info", Context.MODE_PRIVATE).edit().clear().commit();
        assertEquals("", bean.getSavedLocation());
        // The bean returns the upper-cased country of the default locale and saves it, so the
        // saved copy then equals it.
        assertEquals(java.util.Locale.getDefault().getCountry().toUpperCase(), bean.getCountry());
        assertEquals(bean.getCountry(), bean.getSavedLocation());
        // md5 returns the digest as 32 lowercase hex characters.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", DeviceUtils.md5("abc"));
        // The device id is the same on repeated calls.
        assertEquals(DeviceUtils.getDeviceId(app), DeviceUtils.getDeviceId(app));
        assertEquals("YOUR_UMENG_CHANNEL", AppUtils.getChannelName(app));
    }

    @Test
    public void securityStateMirrorsTheLockIntoTheKeyguardState() {
        KeyguardManager keyguard = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);
        // While the keyguard is not secure, the keyguard state becomes true; once it is secure, it
        // becomes false. The state is the inverse of security.
        DeviceSecurity.saveSecurityState(app);
        assertTrue(UnlockPrefs.getStatus());
        shadowOf(keyguard).setIsKeyguardSecure(true);
        DeviceSecurity.saveSecurityState(app);
        assertFalse(UnlockPrefs.getStatus());
        // The default preferences also record that security is set up.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("does_device_have_security_setup", false));
        // isScreenLocked follows whether the keyguard is locked, not whether it is secure.
        assertFalse(DeviceSecurity.isScreenLocked(app));
        shadowOf(keyguard).setKeyguardLocked(true);
        assertTrue(DeviceSecurity.isScreenLocked(app));
    }

    @Test
    public void smallRulesOfTheUtilities() {
        // The four-letter text "null" counts as empty.
        assertTrue(StringUtils.isNullOrEmpty("null"));
        assertFalse(StringUtils.isNullOrEmpty("a"));
        assertTrue(BottomPositions.isBottomPosition(63));
        assertFalse(BottomPositions.isBottomPosition(8));
        // Times 0 and 1000 ms fall on the same day; 0 and 48 hours do not.
        assertTrue(DateUtils.isSameDay(0, 1000));
        assertFalse(DateUtils.isSameDay(0, 48 * 3600 * 1000L));
        // Only the warning written while debug logging was on reaches the log, so tag kit has
        // exactly one entry.
        ShadowLog.clear();
        DebugLog.setDebugEnabled(false);
        DebugLog.logError("kit", "hidden");
        DebugLog.setDebugEnabled(true);
        DebugLog.logWarning("kit", "shown");
        DebugLog.setDebugEnabled(false);
        assertEquals(1, ShadowLog.getLogsForTag("kit").size());
    }

    @Test
    public void applicationHoldsEachAdActivityUntilItIsDestroyed() throws Exception {
        // The field is private and static, hence the reflection and get(null).
        Field field = AdApplication.class.getDeclaredField("audienceActivities");
        field.setAccessible(true);
        List<?> held = (List<?>) field.get(null);
        // Setting up the ad activity adds it to the list, and destroying it removes it again, so
        // finished activities are not held.
        ActivityController<AudienceNetworkActivity> ad = Robolectric.buildActivity(AudienceNetworkActivity.class).setup();
        assertTrue(held.contains(ad.get()));
        ad.pause().stop().destroy();
        assertFalse(held.contains(ad.get()));
    }
}
