/*
 * Robolectric tests that drive the app's screens end to end: splash to main screen, the three
 * tabs, the statistics list backed by LaunchRecordStore, the free-app grid, settings, the ongoing
 * notification, the exit dialog, the boot broadcast and the watched-package list. Each test builds
 * real activities through Robolectric, then reads back what the code left behind: launches in the
 * store, counters in default shared preferences, intents queued on the application's shadow and
 * notifications posted to the shadow NotificationManager. State held in statics outlives a single
 * test in the same class loader. So setUp releases cached ads before each test, and some tests
 * clear WatchedPackages.watchedPackages themselves before refreshing it.
 */
package com.message.mm.eywio.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.facebook.ads.AudienceNetworkActivity;
import com.message.mm.eywio.master.Fragment.FeApFragment;
import com.message.mm.eywio.master.Fragment.SetgFragment;
import com.message.mm.eywio.master.Fragment.StticFragment;
import com.message.mm.eywio.master.out.lock.SupportService;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * prefs is the default SharedPreferences, where recordLaunch and WatchedPackages write the
     * keys the tests read back.
     */
    private final Application app = Robo.app();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    @Before
    public void setUp() {
        // AdService keeps its ads in statics, so an ad loaded by an earlier test would decide
        // whether an interstitial appears here, whatever this test does.
        Robo.releaseAds();
    }

    @Test
    public void launcherOpensTheMainScreenWithItsThreeTabs() {
        assertTrue(app instanceof App);
        // Creating the Application already started SupportService, so this reads the first queued
        // service start before any activity can queue another.
        assertEquals(SupportService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        SphActivity splash = Robolectric.buildActivity(SphActivity.class).setup().get();
        // Advancing the main looper 2000 ms runs the splash's delayed step, which starts
        // MnActivity and finishes the splash.
        Robo.idle(2000);
        // Robo.started drains every queued start and keeps the last MnActivity intent, which then
        // builds the main screen so it gets the splash's extras.
        Intent next = Robo.started(MnActivity.class);
        assertTrue(splash.isFinishing());
        MnActivity main = Robolectric.buildActivity(MnActivity.class, next).setup().get();
        FragmentPagerAdapter tabs = (FragmentPagerAdapter) ((ViewPager) main.findViewById(R.id.pager)).getAdapter();
        assertEquals(3, tabs.getCount());
        assertEquals("Statistics", tabs.getPageTitle(0));
        assertTrue(tabs.getItem(0) instanceof StticFragment);
        assertTrue(tabs.getItem(1) instanceof FeApFragment);
        assertTrue(tabs.getItem(2) instanceof SetgFragment);
    }

    @Test
    public void statisticsRowTapCountsLaunchStartsTheAppAndShowsTheAdOnceOnReturn() throws Exception {
        // A package with a launcher activity, refreshed into the watched list, gets a record with
        // count 0 and becomes the list's first row.
        Robo.install("com.whatsapp");
        WatchedPackages.refreshWatchedPackages(app);
        ActivityController<MnActivity> main = Robolectric.buildActivity(MnActivity.class).setup();
        RecyclerView list = main.get().findViewById(R.id.recycle_view);
        View row = list.getChildAt(0);
        assertEquals("0", text(row, R.id.launch_count));
        // The tap adds one launch to the store (0 to 1) and starts the package's launcher
        // activity, which Robo.install registered as packageName + ".Main".
        row.performClick();
        assertEquals(1, new LaunchRecordStore(app).findRecord("com.whatsapp").getLaunchCount());
        assertEquals("com.whatsapp.Main", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Coming back (pause then resume) shows the interstitial and rebinds the row; one record
        // holding every launch has a share of 1/1, shown as "100%".
        main.pause().resume();
        Robo.idle(0);
        assertNotNull(Robo.started(AudienceNetworkActivity.class));
        assertEquals("100%", text(list.getChildAt(0), R.id.launch_percent));
        // A second return shows no ad, so the interstitial comes once per launch from the list.
        main.pause().resume();
        assertNull(Robo.started(AudienceNetworkActivity.class));
    }

    @Test
    public void rowShowsFlooredShareBlankTimeForAnAppNeverStartedFromTheListAndAGoneAppsOwnName() throws Exception {
        // Only b.often is installed; a.never exists only as a record, so its row falls back to its
        // package name as the label.
        Robo.install("b.often");
        LaunchRecordStore store = new LaunchRecordStore(app);
        // Counts 3 and 4 give 3/7 = 42.8% and 4/7 = 57.1%, shown floored as "42%" and "57%"; the
        // higher count sorts first.
        store.insertRecord(Robo.record("a.never", 3, 0));
        store.insertRecord(Robo.record("b.often", 4, 1000));
        MnActivity main = Robolectric.buildActivity(MnActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.recycle_view);
        assertEquals("57%", text(list.getChildAt(0), R.id.launch_percent));
        // b.often's launch time of 1000 gives a non-empty time text; a.never's time of 0 shows as
        // an empty string.
        assertFalse(text(list.getChildAt(0), R.id.launch_time).isEmpty());
        assertEquals("42%", text(list.getChildAt(1), R.id.launch_percent));
        assertEquals("", text(list.getChildAt(1), R.id.launch_time));
        // Rebinding row 0's holder at position 1 must overwrite the label it holds with a.never's
        // stored package name.
        RecyclerView.ViewHolder recycled = list.getChildViewHolder(list.getChildAt(0));
        list.getAdapter().onBindViewHolder(recycled, 1);
        assertEquals("a.never", text(recycled.itemView, R.id.app_name));
    }

    @Test
    public void recordLaunchMakesANewRecordOrCountsOnAndRaisesTheDailyCount() {
        // The first call creates the record with count 1 and the current time. The second adds to
        // that same record rather than inserting another. Each call raises TODAY_LAUNCHER_COUNT
        // and moves LAST_LAUNCHER_TIME forward.
        StticFragment.recordLaunch(app, "a.app");
        LaunchRecord record = new LaunchRecordStore(app).findRecord("a.app");
        assertEquals(1, record.getLaunchCount());
        assertTrue(record.getLaunchTime() > 0);
        StticFragment.recordLaunch(app, "a.app");
        assertEquals(2, new LaunchRecordStore(app).findRecord("a.app").getLaunchCount());
        assertEquals(1, new LaunchRecordStore(app).getAllRecords().size());
        assertEquals(2, prefs.getInt("TODAY_LAUNCHER_COUNT", 0));
        assertTrue(prefs.getLong("LAST_LAUNCHER_TIME", 0) >= record.getLaunchTime());
    }

    @Test
    public void freeAppTapShowsTheAdAndOpensThePageWhenItClosesOrAtOnceWithoutOne() {
        MnActivity main = Robolectric.buildActivity(MnActivity.class).setup().get();
        // The grid's cells are the direct children of FeApFragment's root view, in the order of
        // the fragment's app list.
        ViewGroup grid = (ViewGroup) fragment(main, FeApFragment.class).getView();
        assertEquals("Facebook", text(grid.getChildAt(0), R.id.app_name));
        // With an ad loaded, the tap shows the interstitial first; only its Close button leads on
        // to NtActiivty, with appUrls[0] as the "url" extra.
        grid.getChildAt(0).performClick();
        Robo.closeAd(Robo.started(AudienceNetworkActivity.class));
        assertEquals(FeApFragment.appUrls[0], Robo.started(NtActiivty.class).getStringExtra("url"));
        // With ad position 8 released, no interstitial is shown, so the second cell opens
        // NtActiivty at once with appUrls[1].
        com.braralia.ghki.dc.ikjiskdfnal.service.AdService.releaseAd(8);
        grid.getChildAt(1).performClick();
        assertEquals(FeApFragment.appUrls[1], Robo.started(NtActiivty.class).getStringExtra("url"));
    }

    @Test
    public void settingsShowVersionOpenPolicyAndMailAndTheSwitchTogglesTheNotification() throws Exception {
        // FacebookSdk keeps the application of the first test in this class loader; a process has one
        Field sdkContext = FacebookSdk.class.getDeclaredField("applicationContext");
        // The field is static, so set takes null as its target; setAccessible allows the write
        // whatever the field's access.
        sdkContext.setAccessible(true);
        sdkContext.set(null, app);
        MnActivity main = Robolectric.buildActivity(MnActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(2, false);
        // Switching to tab 2 without animation and idling lets the pager attach SetgFragment, so
        // fragment() finds it with a view.
        Robo.idle(0);
        View settings = fragment(main, SetgFragment.class).getView();
        assertEquals("1.0.1", text(settings, R.id.tv_verson_number));
        // The privacy row opens an intent whose data is the policy page; the feedback row opens a
        // chooser whose wrapped EXTRA_INTENT carries the mail type.
        settings.findViewById(R.id.rl_privacy).performClick();
        assertEquals("https://policy-site.example/privacy-policy.html", shadowOf(app).getNextStartedActivity().getDataString());
        settings.findViewById(R.id.rl_feedback).performClick();
        Intent mail = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        ImageView toggle = settings.findViewById(R.id.notification_switch);
        // getCreatedFromResId tells which mipmap the drawable came from; with no flag saved, the
        // switch starts off.
        assertEquals(R.mipmap.switch_off, shadowOf(toggle.getDrawable()).getCreatedFromResId());
        // Each tap flips the saved flag, swaps the icon and posts or cancels the notification, so
        // two taps bring everything back to the start.
        toggle.performClick();
        assertEquals(R.mipmap.switch_on, shadowOf(toggle.getDrawable()).getCreatedFromResId());
        assertEquals(1, shadowOf(notifications()).size());
        assertTrue(NotificationHelper.getInstance().isNotificationEnabled(app));
        toggle.performClick();
        assertEquals(R.mipmap.switch_off, shadowOf(toggle.getDrawable()).getCreatedFromResId());
        assertEquals(0, shadowOf(notifications()).size());
        assertFalse(NotificationHelper.getInstance().isNotificationEnabled(app));
    }

    @Test
    public void notificationFollowsTheSavedFlagAndOpensTheSplash() {
        NotificationHelper helper = NotificationHelper.getInstance();
        // The saved flag alone decides what refreshNotification does: on posts notification 3000,
        // off removes it.
        helper.setNotificationEnabled(app, true);
        helper.refreshNotification(app);
        Notification notification = shadowOf(notifications()).getNotification(3000);
        assertEquals("Start the Messengers", notification.extras.getString(Notification.EXTRA_TITLE));
        // FLAG_ONGOING_EVENT keeps the notification from being swiped away; its content intent
        // opens the splash.
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals(SphActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        helper.setNotificationEnabled(app, false);
        helper.refreshNotification(app);
        assertNull(shadowOf(notifications()).getNotification(3000));
    }

    @Test
    public void backShowsTheExitDialogWithItsAdAndBothButtonsFinish() {
        // exitDialog presses back and idles until the dialog fragment tagged "exit" is attached;
        // its ad container's first child is the ad's text view.
        ExitDialogFragment dialog = exitDialog(Robolectric.buildActivity(MnActivity.class).setup().get());
        ViewGroup ad = dialog.getDialog().findViewById(R.id.ad_container);
        assertEquals("Ad", ((TextView) ad.getChildAt(0)).getText().toString());
        // Cancel finishes the activity and also queues a fresh MnActivity start, which
        // Robo.started finds.
        dialog.getDialog().findViewById(R.id.cancel).performClick();
        assertTrue(dialog.getActivity().isFinishing());
        assertNotNull(Robo.started(MnActivity.class));

        dialog = exitDialog(Robolectric.buildActivity(MnActivity.class).setup().get());
        // Enter finishes without starting MnActivity; the first block's Robo.started already
        // drained that earlier start, so null here comes from Enter alone.
        dialog.getDialog().findViewById(R.id.enter).performClick();
        assertTrue(dialog.getActivity().isFinishing());
        assertNull(Robo.started(MnActivity.class));
    }

    @Test
    public void bootStartsTheServiceAndRestoresTheNotification() {
        // The flag is set before the boot so the receiver has a notification to restore; clearing
        // started services drops the start made when the app was created.
        NotificationHelper.getInstance().setNotificationEnabled(app, true);
        shadowOf(app).clearStartedServices();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        Robo.idle(0);
        assertEquals(2, App.keepAliveState);
        assertEquals(SupportService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertNotNull(shadowOf(notifications()).getNotification(3000));
    }

    @Test
    public void defaultWatchedListIsSavedAndOnlyInstalledAppsGetARecord() throws Exception {
        // The static set survives earlier tests, so it is cleared to make the refresh load it from
        // preferences or the defaults.
        WatchedPackages.watchedPackages.clear();
        Robo.install("org.telegram.messenger");
        WatchedPackages.refreshWatchedPackages(app);
        // With nothing saved, the default list of 48 packages is written under key_watching_pkg.
        assertEquals(48, prefs.getStringSet("key_watching_pkg", null).size());
        assertTrue(WatchedPackages.watchedPackages.contains("com.whatsapp"));
        // Only the installed package gets a record, with launch time 0, so one record exists
        // although 48 packages are watched.
        LaunchRecord record = new LaunchRecordStore(app).getAllRecords().get(0);
        assertEquals("org.telegram.messenger", record.getPackageName());
        assertEquals(0, record.getLaunchTime());
        assertEquals(1, new LaunchRecordStore(app).getAllRecords().size());
    }

    @Test
    public void savedWatchedListWinsAndAnEmptyOneFallsBackToTheDefaults() {
        // A non-empty saved set replaces the defaults entirely.
        prefs.edit().putStringSet("key_watching_pkg", Collections.singleton("chat.app")).commit();
        WatchedPackages.watchedPackages.clear();
        WatchedPackages.refreshWatchedPackages(app);
        assertEquals(Collections.singleton("chat.app"), WatchedPackages.watchedPackages);

        // An empty saved set counts as none, so the refresh falls back to the 48 defaults.
        prefs.edit().putStringSet("key_watching_pkg", new HashSet<String>()).commit();
        WatchedPackages.watchedPackages.clear();
        WatchedPackages.refreshWatchedPackages(app);
        assertEquals(48, WatchedPackages.watchedPackages.size());
    }

    static String text(View parent, int id) {
        // Throws if the id is missing or its view isn't a TextView.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Returns the first attached fragment of that type, or null while none is attached.
     */
    private static Fragment fragment(MnActivity main, Class<? extends Fragment> type) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment;
            }
        }
        return null;
    }

    private static ExitDialogFragment exitDialog(MnActivity main) {
        // The back press only asks for the dialog; idling runs the pending fragment transaction so
        // the tag lookup finds it.
        main.onBackPressed();
        Robo.idle(0);
        return (ExitDialogFragment) main.getSupportFragmentManager().findFragmentByTag("exit");
    }
}
