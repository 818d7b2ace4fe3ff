/*
 * Shows the launch-statistics screen: an ad row, the ring chart, and one row per recorded app,
 * each row opening its app when tapped. The screen is opened through start with an ad slot number
 * in the "position" extra. That value picks which pair of slots is preloaded in onCreate, shown in
 * the top row by AdHolder, shown on exit by handleExit and released in onDestroy. onCreate closes
 * the screen at once if it was shown less than ten seconds ago or the device is locked. Otherwise
 * it stamps the show time in UnlockPrefs. The list is rebuilt from UsageData on every onResume.
 */
package com.message.mm.eywio.master.out.statistic;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.message.mm.eywio.master.Fragment.StticFragment;
import com.message.mm.eywio.master.LaunchRecord;
import com.message.mm.eywio.master.MnActivity;
import com.message.mm.eywio.master.R;
import com.message.mm.eywio.master.out.lock.LockScreenManager;
import com.umeng.analytics.MobclickAgent;
import com.braralia.ghki.adkit.BaseActivity;
import com.braralia.ghki.adkit.DeviceSecurity;
import com.braralia.ghki.dc.esdgopnal.lockscreen.DebugLog;
import com.braralia.ghki.dc.esdgopnal.lockscreen.UnlockPrefs;
import com.braralia.ghki.dc.ikjiskdfnal.ad.callback.AdCallbacks;
import com.mellefen.app.adkit.ads.bean.LocationInfoBean;
import com.braralia.ghki.dc.ikjiskdfnal.service.AdService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StatiRltActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private PackageManager packageManager;
    /**
     * Ad slot selector taken from the launch intent; 48 selects slots 48 and 49, and any other
     * value selects 50 and 51.
     */
    private int position = 48;

    /**
     * FLAG_ACTIVITY_NEW_TASK is added only when the caller is not an Activity, because Android
     * requires it when an activity is started from a service, receiver or application context.
     */
    public static void start(Context context, int position) {
        Intent starter = new Intent(context, StatiRltActivity.class);
        starter.putExtra("position", position);
        if (!(context instanceof Activity)) {
            starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        position = getIntent().getIntExtra("position", 48);

        // Ads are preloaded before the early-exit check below, so they are requested even when the
        // screen then closes straight away.
        AdService.setActive(true);
        if (position == 48) {
            AdService.loadAd(48);
            AdService.loadAd(49);
        } else {
            AdService.loadAd(50);
            AdService.loadAd(51);
        }
        // Early exit when less than ten seconds have passed since the stored unlock time, when the
        // screen is locked, or when the lock screen is showing. The stamp written just below uses
        // the same preference, so a second launch within ten seconds finishes at once.
        long lastUnlockTime = UnlockPrefs.getUnlockTime(getApplicationContext());
        if(System.currentTimeMillis() - lastUnlockTime < 10 * 1000 || DeviceSecurity.isScreenLocked(getApplicationContext()) || LockScreenManager.isShowing) {
            finish();
            return;
        }

        // Both times are stamped only after the checks pass, so a screen that closed early does
        // not extend the ten-second window.
        UnlockPrefs.setUnlockTime(getApplicationContext(), System.currentTimeMillis());
        UnlockPrefs.setLastUnlockShowTime(getApplicationContext(), System.currentTimeMillis());
        // The status is logged twice, once in the try and again in the finally block.
        try {
            DebugLog.logError("tag", UnlockPrefs.getStatus() + "");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DebugLog.logError("tag", UnlockPrefs.getStatus() + "");
        }

        setContentView(R.layout.activity_statistic_result);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(R.string.usage_statistics);
        packageManager = getPackageManager();
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getApplicationContext(), LinearLayoutManager.VERTICAL);

        GradientDrawable lineDrawable = new GradientDrawable();
        lineDrawable.setColor(Color.parseColor("#dfdfdf"));
        // getMeasuredWidth is still 0 before the first layout pass. Only the 1px height matters,
        // because DividerItemDecoration stretches its drawable across the list width.
        lineDrawable.setSize(recyclerView.getMeasuredWidth(), 1);

        dividerItemDecoration.setDrawable(lineDrawable);
        recyclerView.addItemDecoration(dividerItemDecoration);

        // The analytics label maps slot 48 to "unlock" and any other slot to "apkclean"; the event
        // name is built from the simple class name.
        LocationInfoBean bean = new LocationInfoBean(this);
        Map<String,String> properties = new HashMap<>();
        properties.put("country",bean.getCountry());
        properties.put("position",position == 48 ? "unlock" : "apkclean");
        MobclickAgent.onEvent(this,"enter_"+this.getClass().getSimpleName() + "_activity_count",properties);
    }

    /**
     * Home (up) returns to MnActivity, finishes this screen and requests the exit ad; the event is
     * still passed to super.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                startActivity(new Intent(StatiRltActivity.this, MnActivity.class));
                finish();
                handleExit();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Starts MnActivity before super finishes this screen, then requests the exit ad.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(StatiRltActivity.this, MnActivity.class));
        super.onBackPressed();
        handleExit();
    }

    /**
     * Builds a fresh adapter from the records read once at the start of this call. Row 0 is the
     * ad, row 1 the chart, and row n (n ≥ 2) shows usageList.get(n − 2).
     */
    private void setupAdapter() {
        final List<LaunchRecord> usageList = UsageData.loadUsage(getApplicationContext());

        if (recyclerView != null){
            recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                @Override
                public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                    if (viewType == 0) {
                        return new AdHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_app_result_ad, parent, false), position);
                    } else if (viewType == 1) {
                        return new ChartHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_app_result_chart, parent, false));
                    } else {
                        return new UsageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_app_result_usage, parent, false), packageManager);
                    }
                }

                @Override
                public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                    int viewType = getItemViewType(position);
                    if (viewType == 0) {
                        ((AdHolder) holder).bindAd();
                    } else if (viewType != 1) {
                        // the first two rows are the ad and the chart
                        final LaunchRecord record = usageList.get(position - 2);
                        ((UsageHolder) holder).bind(record);

                        ((UsageHolder) holder).rootView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(final View v) {
                                // The launch is recorded before any ad is shown, so it counts even
                                // if the app then fails to open.
                                StticFragment.recordLaunch(v.getContext(), record.getPackageName());

                                // launch right away when no interstitial is shown, otherwise after it closes
                                if (!AdService.showAd(8, v.getContext(), new AdCallbacks.AdCloseListener() {
                                    @Override
                                    public void onAdClosed() {
                                        // On this path the app opens only once the interstitial
                                        // closes; the listener then also releases slot 8 and
                                        // requests a fresh one.
                                        launchApp(v.getContext(), record.getPackageName());
                                        AdService.releaseAd(8);
                                        AdService.loadAd(8);
                                    }
                                }))
                                    launchApp(v.getContext(), record.getPackageName());
                            }
                        });
                    }
                }

                @Override
                public int getItemCount() {
                    // Two fixed rows, the ad and the chart, come before the records, so an empty
                    // history still shows both.
                    return usageList.size() + 2;
                }

                @Override
                public int getItemViewType(int position) {
                    if (position == 0) {
                        return 0;
                    } else if (position==1){
                        return 1;
                    }else
                        return 2;
                }
            });
        }
    }

    /**
     * Opens the first launcher activity that packageName declares. An uninstalled package leaves
     * pi null and nothing happens. A package with no launcher activity makes iterator().next()
     * throw, and the catch swallows it, so the tap does nothing. NEW_TASK is added because the
     * context passed in may not be an Activity.
     */
    private void launchApp(Context context, String packageName) {
        PackageInfo pi = null;
        try {
            pi = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (pi != null) {
            Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
            resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            resolveIntent.setPackage(pi.packageName);

            List<ResolveInfo> apps = context.getPackageManager().queryIntentActivities(resolveIntent, 0);
            try {
                ResolveInfo ri = apps.iterator().next();
                if (ri != null) {
                    String activityPackage = ri.activityInfo.packageName;
                    String className = ri.activityInfo.name;

                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    intent.setComponent(new ComponentName(activityPackage, className));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    context.startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // setupAdapter is posted to the main thread's queue instead of running inline, so the list
        // is filled after onResume returns. It runs again on every resume and picks up launches
        // counted while the screen was away.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                setupAdapter();
            }
        });
        DebugLog.logError("tag", UnlockPrefs.getStatus() + "");
    }

    @Override
    protected void onDestroy() {
        // Releases only the banner slot (48 or 50); the exit slot is handled by handleExit.
        AdService.releaseAd(position == 48 ? 48 : 50);
        DebugLog.logError("tag", UnlockPrefs.getStatus() + "");
        super.onDestroy();
    }

    /**
     * Shows the exit interstitial for the current pair through the application context, since the
     * activity is finishing. When the ad closes, the slot is released and loaded again.
     */
    private void handleExit() {
        if (position == 48) {
            AdService.showAd(49, getApplicationContext(), new AdCallbacks.AdCloseListener() {
                @Override
                public void onAdClosed() {
                    AdService.releaseAd(49);
                    AdService.loadAd(49);
                }
            });
        }else {
            AdService.showAd(51, getApplicationContext(), new AdCallbacks.AdCloseListener() {
                @Override
                public void onAdClosed() {
                    AdService.releaseAd(51);
                    AdService.loadAd(51);
                }
            });
        }
    }

    public static class ChartHolder extends RecyclerView.ViewHolder {
        public ChartHolder(View itemView) {
            super(itemView);
        }

    }

    /**
     * Receives the ad slot, not a row index, and shows banner 48 or 50 in ad_container each time
     * row 0 is bound.
     */
    public static class AdHolder extends RecyclerView.ViewHolder {

        private final FrameLayout adContainer;
        private final int position;

        public AdHolder(View itemView, int position) {
            super(itemView);
            adContainer = itemView.findViewById(R.id.ad_container);
            this.position = position;
        }

        public void bindAd(){
            if (position == 48)
                AdService.showAdIn(48, adContainer);
            else
                AdService.showAdIn(50, adContainer);
        }

    }

    public static class UsageHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView launchCountView;
        ImageView logo;
        View rootView;
        private final PackageManager packageManager;

        public UsageHolder(View rootView, PackageManager packageManager) {
            super(rootView);
            this.rootView = rootView;
            logo = rootView.findViewById(R.id.logo);
            nameView = rootView.findViewById(R.id.app_name);
            launchCountView = rootView.findViewById(R.id.launch_count);

            this.packageManager = packageManager;
        }

        /**
         * Shows the installed app's label and icon. If the package is no longer installed, it
         * falls back to the raw package name and the system default icon. The launch count is
         * shown either way.
         */
        void bind(LaunchRecord launchRecord) {
            try {
                ApplicationInfo appInfo = packageManager.getApplicationInfo(launchRecord.getPackageName(), PackageManager.GET_META_DATA);
                nameView.setText(packageManager.getApplicationLabel(appInfo));
                Drawable appIcon = packageManager.getApplicationIcon(appInfo);
                logo.setImageDrawable(appIcon);
            } catch (PackageManager.NameNotFoundException e) {
                nameView.setText(launchRecord.getPackageName());
                logo.setImageDrawable(packageManager.getDefaultActivityIcon());
                e.printStackTrace();
            }
            launchCountView.setText(launchRecord.getLaunchCount() + "");
        }
    }
}
