/*
 * Robolectric tests for StatiRltActivity, the usage screen that opens on unlock. They cover its
 * list (an ad row, a chart row, then one row per launch record), row taps that count a launch and
 * start the app, after an interstitial if one is loaded, the checks that keep it from opening, the
 * up button, and the ring Chart with the UsageData shares it draws. Tests start the screen through
 * StatiRltActivity.start or the USER_PRESENT broadcast, take the queued intent with Robo.started
 * and build the activity from it.
 */
package com.message.mm.eywio.master.out.statistic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braralia.ghki.dc.esdgopnal.lockscreen.UnlockPrefs;
import com.braralia.ghki.dc.ikjiskdfnal.service.AdService;
import com.facebook.ads.AudienceNetworkActivity;
import com.message.mm.eywio.master.Fragment.StticFragment;
import com.message.mm.eywio.master.LaunchRecordStore;
import com.message.mm.eywio.master.MnActivity;
import com.message.mm.eywio.master.R;
import com.message.mm.eywio.master.Robo;
import com.message.mm.eywio.master.out.lock.LockScreenManager;
import com.message.mm.eywio.master.out.lock.SupportService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UsageScreenTest {

    private final Application app = Robo.app();

    @Before
    public void setUp() {
        Robo.releaseAds();
        // isShowing is static; left true by an earlier test, it would keep the screen from opening
        // in every later one.
        LockScreenManager.isShowing = false;
    }

    @Test
    public void unlockOpensTheUsageScreenWithAdChartAndRowsAndBackShowsTheExitAd() throws Exception {
        Robo.install("com.whatsapp");
        StticFragment.recordLaunch(app, "com.whatsapp");
        // The created SupportService receives the USER_PRESENT broadcast sent next and starts the
        // usage screen with "position" 48.
        Robolectric.buildService(SupportService.class).create();
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        Robo.idle(0);
        Intent unlock = Robo.started(StatiRltActivity.class);
        assertEquals(48, unlock.getIntExtra("position", 0));

        StatiRltActivity screen = open(unlock);
        assertEquals("Usage statistics", screen.getSupportActionBar().getTitle().toString());
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // One record gives three items: the ad at 0, the chart at 1 and the record's row at 2.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Ad", ((TextView) ((ViewGroup) list.getChildAt(0)).getChildAt(0)).getText().toString());
        assertTrue(((ViewGroup) list.getChildAt(1)).getChildAt(0) instanceof Chart);
        assertEquals("1", ((TextView) list.getChildAt(2).findViewById(R.id.launch_count)).getText().toString());

        // With every ad released in setUp, the tap counts the launch (1 to 2) and starts the app
        // at once.
        list.getChildAt(2).performClick();
        assertEquals(2, new LaunchRecordStore(app).findRecord("com.whatsapp").getLaunchCount());
        assertEquals("com.whatsapp.Main", shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Back finishes the screen and also starts an interstitial.
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        assertNotNull(Robo.started(AudienceNetworkActivity.class));
    }

    @Test
    public void rowTapStartsTheAppOnlyOnceTheInterstitialCloses() throws Exception {
        Robo.install("com.whatsapp");
        StticFragment.recordLaunch(app, "com.whatsapp");
        // An ad loaded at position 8 before the screen opens makes the row tap show the
        // interstitial first.
        AdService.loadAd(8);
        RecyclerView list = open(start(50)).findViewById(R.id.recyclerView);
        list.getChildAt(2).performClick();
        Intent ad = Robo.started(AudienceNetworkActivity.class);
        assertNotNull(ad);
        Robo.closeAd(ad);
        // The app's launcher activity is queued only after the ad closes.
        assertEquals("com.whatsapp.Main", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void screenStaysAwayWithinTenSecondsOfTheLastOneOnALockedPhoneOrUnderTheLockScreen() {
        // Each block sets one condition and clears it afterwards: an unlock time 5 s ago is inside
        // the ten-second window, so the screen finishes at once.
        UnlockPrefs.setUnlockTime(app, System.currentTimeMillis() - 5000);
        assertTrue(open(start(48)).isFinishing());

        UnlockPrefs.setUnlockTime(app, 0);
        KeyguardManager keyguard = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);
        shadowOf(keyguard).setKeyguardLocked(true);
        assertTrue(open(start(48)).isFinishing());
        shadowOf(keyguard).setKeyguardLocked(false);

        LockScreenManager.isShowing = true;
        assertTrue(open(start(48)).isFinishing());
        LockScreenManager.isShowing = false;

        // With none of the three conditions, the screen stays open and saves the current time as
        // the new unlock time.
        assertFalse(open(start(48)).isFinishing());
        assertTrue(UnlockPrefs.getUnlockTime(app) > 0);
    }

    @Test
    public void upGoesBackToTheMainScreen() {
        StatiRltActivity screen = open(start(48));
        // A menu item with android.R.id.home is what the action bar's up arrow delivers.
        screen.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(android.R.id.home));
        assertTrue(screen.isFinishing());
        assertNotNull(Robo.started(MnActivity.class));
    }

    @Test
    public void chartDrawsEachShareInItsColourAroundTheRing() {
        // Three launches of a.app and one of b.app: 3/4 × 360 = 270 and 1/4 × 360 = 90 degrees, 4
        // launches in all.
        StticFragment.recordLaunch(app, "a.app");
        StticFragment.recordLaunch(app, "a.app");
        StticFragment.recordLaunch(app, "a.app");
        StticFragment.recordLaunch(app, "b.app");
        assertArrayEquals(new float[]{270, 90}, UsageData.usageRatios(app), 0);
        assertEquals(4, UsageData.totalUsage(app));

        View row = LayoutInflater.from(app).inflate(R.layout.item_app_result_chart, null);
        Chart chart = (Chart) ((ViewGroup) row).getChildAt(0);
        // Measuring and laying out exactly 200 × 200 fixes the ring's geometry, with its centre at
        // (100, 100).
        chart.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 200, 200);
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        chart.draw(new Canvas(bitmap));
        // the ring's middle runs 86 px from the centre: bottom left is in the first share, top left in the second
        assertEquals(app.getResources().getColor(R.color.colorPrimary), bitmap.getPixel(39, 161));
        assertEquals(app.getResources().getColor(android.R.color.holo_red_dark), bitmap.getPixel(39, 39));
        // drawn again, the separators still cross the ring at the top and where the first share ends
        chart.draw(new Canvas(bitmap));
        // (100, 14) is 86 px above the centre; (14, 100) is 86 px to its left, where 270 degrees
        // clockwise from the top ends.
        assertEquals(Color.WHITE, bitmap.getPixel(100, 14));
        assertEquals(Color.WHITE, bitmap.getPixel(14, 100));
    }

    @Test
    public void usageRatiosShareTheWholeRingOrAreZeroWithoutLaunches() {
        LaunchRecordStore store = new LaunchRecordStore(app);
        store.insertRecord(Robo.record("a.app", 0, 0));
        // One record with count 0 makes a total of 0, and its ratio comes out 0 instead of a
        // division by zero.
        assertArrayEquals(new float[]{0}, UsageData.usageRatios(app), 0);
        store.insertRecord(Robo.record("b.app", 6, 0));
        store.insertRecord(Robo.record("c.app", 1, 0));
        // Counts 0, 6 and 1 total 7: 6/7 × 360 = 2160/7 ≈ 308.57 and 1/7 × 360 ≈ 51.43. The ratios
        // are ordered by count, highest first.
        assertArrayEquals(new float[]{2160f / 7, 360f / 7, 0}, UsageData.usageRatios(app), 0.001f);
    }

    private StatiRltActivity open(Intent intent) {
        // setup() and then idling run the work the screen posted, such as binding the list, before
        // the activity is returned, even if it already finished.
        ActivityController<StatiRltActivity> controller = Robolectric.buildActivity(StatiRltActivity.class, intent).setup();
        Robo.idle(0);
        return controller.get();
    }

    private Intent start(int position) {
        // start queues the screen's intent on the application; Robo.started returns it and drains
        // any other queued starts.
        StatiRltActivity.start(app, position);
        return Robo.started(StatiRltActivity.class);
    }
}
