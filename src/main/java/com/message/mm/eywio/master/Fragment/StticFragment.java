/*
 * Lists launch statistics for watched apps. Each row shows the app's label and icon, its last
 * launch time, its launch count and its share of all launches. Rows come from LaunchRecordStore
 * and are reloaded on every resume. Tapping a row records a launch for that package in the store
 * and in shared preferences, then starts the app's launcher activity. A static flag, set after a
 * launch succeeds, makes the next onResume show the ad in slot 8 once.
 */
package com.message.mm.eywio.master.Fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.message.mm.eywio.master.LaunchRecord;
import com.message.mm.eywio.master.LaunchRecordStore;
import com.message.mm.eywio.master.R;
import com.braralia.ghki.dc.esdgopnal.lockscreen.DebugLog;
import com.braralia.ghki.dc.esdgopnal.lockscreen.UnlockPrefs;
import com.braralia.ghki.dc.ikjiskdfnal.ad.callback.AdCallbacks;
import com.braralia.ghki.dc.ikjiskdfnal.service.AdService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class StticFragment extends Fragment {


    private RecyclerView recyclerView;
    private StatsAdapter adapter;
    /**
     * Set in onCreateView before setupRecyclerView, which reads it to find the list.
     */
    private View rootView;




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_statistic, null, false);
        setupRecyclerView();

        try {
            DebugLog.logError("tag", "" + UnlockPrefs.randomPercent());
        } catch(Exception e){
            e.printStackTrace();
        }

        return rootView;
    }

    private void setupRecyclerView() {

        recyclerView = rootView.findViewById(R.id.recycle_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));

        adapter = new StatsAdapter();
        recyclerView.setAdapter(adapter);
    }

    /**
     * Rebuilds the rows from scratch by clearing, reloading all records and then notifying;
     * without the clear, each resume would append duplicates. It returns at once if the view was
     * never created.
     */
    private void refreshList() {
        if (adapter == null) {
            return;
        }
        adapter.clearRecords();
        adapter.addRecords(loadLaunchRecords());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The ad shows only after launchApp has started an app, and showAd clears the flag so it
        // shows once per launch.
        if (launchedFromApp) {
            showAd();
        }
        // Runs on every resume, so counts that changed after a row tap appear on return.
        refreshList();
    }

    private List<LaunchRecord> loadLaunchRecords() {
        // A new store is made on each call, and every stored record is returned.
        LaunchRecordStore store = new LaunchRecordStore(getContext());
        return store.getAllRecords();
    }

    private void showAd() {
        // Cleared before the ad call, so a later resume does not show the ad again whatever showAd
        // does.
        launchedFromApp = false;
        AdService.showAd(8, getContext(), new AdCallbacks.AdCloseListener() {
            @Override
            public void onAdClosed() {
                // Once the ad closes, the slot is released and loaded again for the next launch.
                AdService.releaseAd(8);
                AdService.loadAd(8);
            }
        });
    }


    // set once an app was started from the list, so an ad shows on return
    private static boolean launchedFromApp;

    /**
     * Counts one launch of packageName. A new record starts at count 1, an existing one is
     * incremented, and both get the current time. Every call also adds one to TODAY_LAUNCHER_COUNT
     * and stores LAST_LAUNCHER_TIME in default shared preferences, whatever the package.
     */
    public static void recordLaunch(Context context, String packageName) {
        LaunchRecordStore store = new LaunchRecordStore(context);
        LaunchRecord record = store.findRecord(packageName);
        if (record == null) {
            record = new LaunchRecord();
            record.setLaunchTime(System.currentTimeMillis());
            record.setLaunchCount(1);
            record.setPackageName(packageName);
            store.insertRecord(record);
        } else {
            record.setLaunchCount(record.getLaunchCount() + 1);
            record.setPackageName(packageName);
            record.setLaunchTime(System.currentTimeMillis());
            store.updateRecord(record);
        }

        // A missing key reads as 0, so the first call stores 1; a stored 4 is written back as 5.
        int totalCount = PreferenceManager.getDefaultSharedPreferences(context).getInt("TODAY_LAUNCHER_COUNT", 0);

        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("TODAY_LAUNCHER_COUNT", totalCount + 1).apply();

        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("LAST_LAUNCHER_TIME", System.currentTimeMillis()).apply();
    }


    /**
     * Starts the first launcher activity that queryIntentActivities returns for the package. An
     * unknown package, or one with no launcher activity, is skipped with only a printed trace.
     * launchedFromApp is set only after startActivity returns without throwing.
     */
    private static void launchApp(Context context, String packageName) {


        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo != null) {
            Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
            resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            resolveIntent.setPackage(packageInfo.packageName);

            List<ResolveInfo> resolveInfoList = context.getPackageManager()
                    .queryIntentActivities(resolveIntent, 0);
            try {
                // On an empty list, iterator().next() throws NoSuchElementException, which the
                // catch below turns into a skipped launch.
                ResolveInfo resolveInfo = resolveInfoList.iterator().next();

                if (resolveInfo != null) {
                    String activityPackage = resolveInfo.activityInfo.packageName;

                    String className = resolveInfo.activityInfo.name;


                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);

                    intent.setComponent(new ComponentName(activityPackage, className));
                    // NEW_TASK lets startActivity succeed even when the given context is not an
                    // activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    context.startActivity(intent);
                    launchedFromApp = true;

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Holds the rows and totalLaunches, the sum of launch counts over all held records, which each
     * holder needs to compute its percent.
     */
    private static class StatsAdapter extends RecyclerView.Adapter<AppViewHolder> {
        int totalLaunches;
        List<LaunchRecord> records = new ArrayList<>();

        @Override
        public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }


        @Override
        public void onBindViewHolder(AppViewHolder holder, int position) {
            bindHolder(holder, position);

        }


        /**
         * Appends, then sums counts over the whole list and not just the new records: counts 3 and
         * 1 give totalLaunches 4.
         */
        public void addRecords(List<LaunchRecord> records) {

            this.records.addAll(records);

            int totalCount = 0;
            for (LaunchRecord record : this.records) {
                totalCount += record.getLaunchCount();
            }

            totalLaunches = totalCount;
        }

        /**
         * Leaves totalLaunches unchanged; the next addRecords recomputes it.
         */
        public void clearRecords() {
            this.records.clear();
        }

        public AppViewHolder createHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_statistic, null);
            return new AppViewHolder(itemView);
        }

        public void bindHolder(AppViewHolder holder, final int position) {
            // Every row gets the same total, so the percents add up to at most 100 after rounding
            // down.
            holder.bind(this.records.get(position), totalLaunches);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // recordLaunch runs before launchApp, so the count rises even when the app
                    // then fails to start.
                    LaunchRecord record = records.get(position);
                    recordLaunch(v.getContext(), record.getPackageName());
                    launchApp(v.getContext(), record.getPackageName());
                }
            });
        }

        @Override
        public int getItemCount() {
            return this.records.size();
        }

    }


    /**
     * Caches the row's views, a package manager and one date formatter per holder, so bind does no
     * view lookups.
     */
    private static class AppViewHolder extends RecyclerView.ViewHolder {

        TextView appName;
        TextView launchPercent;
        TextView launchTime;

        TextView launchCount;
        ImageView logo;

        private final PackageManager packageManager;
        private final SimpleDateFormat dateFormat;

        public AppViewHolder(View view) {
            super(view);
            packageManager = view.getContext().getPackageManager();
            logo = view.findViewById(R.id.logo);
            appName = view.findViewById(R.id.app_name);
            launchPercent = view.findViewById(R.id.launch_percent);
            launchTime = view.findViewById(R.id.launch_time);

            launchCount = view.findViewById(R.id.launch_count);
            // Uses the default locale and time zone and shows minutes but no seconds.
            dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        }

        void bind(LaunchRecord record, int total) {
            ApplicationInfo applicationInfo;
            try {
                // A package that is not installed throws NameNotFoundException here, which the
                // catch below handles.
                applicationInfo = packageManager
                        .getApplicationInfo(record.getPackageName(), PackageManager.GET_META_DATA);

                appName.setText(packageManager.getApplicationLabel(
                        applicationInfo));

                Drawable icon = packageManager.getApplicationIcon(applicationInfo);
                logo.setImageDrawable(icon);

            } catch (PackageManager.NameNotFoundException e) {
                // When the package is gone, the row shows its package name and the default icon;
                // time, share and count are still set below.
                appName.setText(record.getPackageName());
                logo.setImageDrawable(packageManager.getDefaultActivityIcon());
                e.printStackTrace();
            }

            // A launch time of 0 marks a record that was never launched, such as those
            // WatchedPackages inserts, and it shows as an empty time.
            if (record.getLaunchTime() == 0) {
                launchTime.setText("");
            } else {
                String dateText = dateFormat.format(
                        new Date(record.getLaunchTime()));
                launchTime.setText(dateText);
            }
            // The percent is an integer rounded down, so a count of 1 out of 3 shows 33%; a total
            // of 0 skips the division and shows 0%.
            if (total != 0) {
                this.launchPercent.setText(
                        ((record.getLaunchCount() * 100) / total) + "%");
            } else this.launchPercent.setText("0%");
            // The raw count is shown next to its share.
            this.launchCount.setText("" + record.getLaunchCount());
        }

    }


}
