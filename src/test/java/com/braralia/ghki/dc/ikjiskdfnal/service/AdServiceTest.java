/*
 * Robolectric tests of AdService and its callers, with AdTracker events read back through
 * Robo.logs. setUp releases all loaded ads and turns on ad logging first. tearDown restores the
 * two unit ids that some tests overwrite, because AdUnitIds keeps them in static fields.
 */
package com.braralia.ghki.dc.ikjiskdfnal.service;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.braralia.ghki.adkit.AppUtils;
import com.braralia.ghki.adkit.LoadingDialog;
import com.braralia.ghki.dc.esdgopnal.lockscreen.AdTracker;
import com.braralia.ghki.dc.esdgopnal.lockscreen.DebugLog;
import com.braralia.ghki.dc.esdgopnal.lockscreen.UnlockPrefs;
import com.braralia.ghki.dc.ikjiskdfnal.ad.callback.AdCallbacks;
import com.facebook.ads.AudienceNetworkActivity;
import com.google.android.gms.ads.AdActivity;
import com.mellefen.app.adkit.ads.event.info.AdEventInfo;
import com.mellefen.app.adkit.ads.slot.AdSlot;
import com.mellefen.app.adkit.common.config.AdUnitIds;
import com.mellefen.app.adkit.common.config.AppInitializer;
import com.message.mm.eywio.master.Robo;
import com.message.mm.eywio.master.SphActivity;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AdServiceTest {

    private final Application app = Robo.app();
    /**
     * Saved when the test object is built so tearDown can put the static ids back.
     */
    private final String weatherUnit = AdUnitIds.adUnitWeather;
    private final String interstitialUnit = AdUnitIds.adUnitInterstitial;

    @Before
    public void setUp() {
        Robo.releaseAds();
        Robo.logAds();
    }

    @After
    public void tearDown() {
        // Turns debug logging off again after each test.
        DebugLog.setDebugEnabled(false);
        AdUnitIds.adUnitWeather = weatherUnit;
        AdUnitIds.adUnitInterstitial = interstitialUnit;
    }

    @Test
    public void firstStartShowsTheLaunchAdBehindTheTipAndCachesPackageNames() throws Exception {
        // The app's start has already stored a non-zero install time.
        assertTrue(UnlockPrefs.getInstallTime(app) > 0);
        // After Robo.idle(2000), AdShower's one-second delay has passed: the tip is closed and the
        // launch interstitial was started as an Audience Network activity.
        Robo.idle(2000);
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip instanceof LoadingDialog);
        assertFalse(tip.isShowing());
        Robo.closeAd(Robo.started(AudienceNetworkActivity.class));
        // Closing the ad released position 7, so a second show finds nothing.
        assertFalse(AdService.showAd(7, app, null));

        // The app's own package name is also cached in pkg_names at start.
        String names = Robo.packageCache().getString("pkg_names", "");
        assertTrue(AppUtils.stringToMap(names).containsKey(app.getPackageName()));
    }

    @Test
    public void laterStartKeepsTheInstallTimeAndShowsTheTipAtOnce() {
        new com.mellefen.app.adkit.ads.bean.LocationInfoBean(app).getCountry();
        // A stored install time of 5 survives a repeated initialize, and the tip is showing right
        // after it.
        UnlockPrefs.setInstallTime(app, 5);
        AppInitializer.initialize(app, "UA-XXXXXXXXX-X");
        assertEquals(5, UnlockPrefs.getInstallTime(app));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void viewAdMovesIntoEachContainerAndTracksShowsRepeatsAndClicks() {
        AdService.loadAd(64);
        FrameLayout first = new FrameLayout(app);
        AdService.showAdIn(64, first);
        // The banner placed in the first container is a TextView reading "Ad", and clicking it is
        // tracked.
        assertEquals("Ad", ((TextView) first.getChildAt(0)).getText().toString());
        first.getChildAt(0).performClick();
        FrameLayout second = new FrameLayout(app);
        AdService.showAdIn(64, second);
        assertEquals(0, first.getChildCount());
        assertEquals(1, second.getChildCount());
        // The order follows the code: the load, then the total loaded event; the first show
        // reports duplicate false; the click adds its two events; the second showAdIn counts as a
        // repeat with duplicate true.
        assertEquals(asList("exit_app_dialog_fb_native_load_count", "exit_app_dialog_total_loaded_count",
                "exit_app_dialog_fb_native_show_count --- [duplicate]:false", "exit_app_dialog_total_display_count",
                "exit_app_dialog_fb_native_click_count", "exit_app_dialog_total_click_count",
                "exit_app_dialog_fb_native_show_count --- [duplicate]:true", "exit_app_dialog_total_display_count"),
                Robo.logs("AdTracker"));

        // After release the position is empty, and showAdIn leaves the new container untouched.
        AdService.releaseAd(64);
        FrameLayout third = new FrameLayout(app);
        AdService.showAdIn(64, third);
        assertEquals(0, third.getChildCount());
    }

    @Test
    public void interstitialShowsOnlyOnceLoadedAndItsCloseReachesTheListener() {
        final boolean[] closed = {false};
        AdCallbacks.AdCloseListener listener = new AdCallbacks.AdCloseListener() {
            @Override
            public void onAdClosed() {
                closed[0] = true;
            }
        };
        // Before loading, showAd returns false and does not keep the listener.
        assertFalse(AdService.showAd(8, app, listener));
        AdService.loadAd(8);
        assertTrue(AdService.showAd(8, app, listener));
        Intent ad = Robo.started(AudienceNetworkActivity.class);
        // The Intent of the started ad activity carries FLAG_ACTIVITY_NEW_TASK.
        assertTrue((ad.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        Robo.closeAd(ad);
        // Closing the ad runs onInterstitialDismissed, which tracks the dismiss and calls the
        // listener given to showAd.
        assertTrue(closed[0]);
        assertTrue(Robo.logs("AdTracker").contains("appclick_fb_int_dismiss_count"));
    }

    @Test
    public void slotWalkSkipsNullAndTracksEmptyUnitsAndNetworksWithoutSdkAsErrors() {
        // Position 3 ends its walk without a single tracker event, because slots whose unit is
        // null are skipped silently.
        AdService.loadAd(3);
        assertEquals(Collections.emptyList(), Robo.logs("AdTracker"));

        // With the weather unit empty, position 47's first slot fails as empty, and its next
        // slot's network 15 has no SDK. Each failure adds an error event and a total error event,
        // and nothing loads.
        AdUnitIds.adUnitWeather = "";
        AdUnitIds.adUnitInterstitial = "appnext-unit";
        AdService.loadAd(47);
        assertEquals(asList("charge_int_adx_int_error_count --- e:empty ad unit id", "charge_int_total_error_count",
                "charge_int_appnext_int_error_count --- e:no SDK for network 15", "charge_int_total_error_count"),
                Robo.logs("AdTracker"));
        assertFalse(AdService.showAd(47, app, null));

        // With the weather unit restored, the first slot loads a Google interstitial, which is
        // shown through AdActivity.
        AdUnitIds.adUnitWeather = weatherUnit;
        AdService.loadAd(47);
        assertTrue(AdService.showAd(47, app, null));
        assertTrue(Robo.started(AdActivity.class) != null);
    }

    @Test
    public void inactiveServiceLoadsNothing() {
        AdService.setActive(false);
        // Nothing is tracked, because loadAd returns before the slot walk starts.
        AdService.loadAd(8);
        assertFalse(AdService.showAd(8, app, null));
        assertEquals(Collections.emptyList(), Robo.logs("AdTracker"));
    }

    @Test
    public void trackerNamesEventsByPositionNetworkAndType() {
        // The tracker builds each name from words for the position, the network and the ad type,
        // followed by the event. Codes it does not know fall back to unknown and none, as for
        // position 99 and network 0.
        AdTracker.trackLoad(3, 3, 1);
        AdTracker.trackErrorEvent(99, 0, 7, "timeout");
        AdTracker.trackTotalDisplay(new AdEventInfo(new AdSlot(7, 2, 4), 0));
        AdTracker.trackDismiss(61, 13, 2);
        assertEquals(asList("lock_admob_banner_load_count", "unknown_none_nativebanner_error_count --- e:timeout",
                "splash_total_display_count", "exit_app_adx2_bigbanner_dismiss_count"), Robo.logs("AdTracker"));
    }

    @Test
    public void everyScreenIsSentAsAScreenView() {
        // Starting the splash sends a screen view, and the first logged line names the activity
        // class.
        Robolectric.buildActivity(SphActivity.class).setup();
        assertTrue(Robo.logs("GoogleAnalytics").get(0).contains(SphActivity.class.getName()));
    }
}
