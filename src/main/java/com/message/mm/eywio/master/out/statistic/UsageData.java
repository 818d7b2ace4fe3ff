/*
 * Reads launch records from a new LaunchRecordStore on every call and derives the record count,
 * the total launch count and each record's share of a full circle. Nothing is cached, so every
 * call reads the store again.
 */
package com.message.mm.eywio.master.out.statistic;

import android.content.Context;

import com.message.mm.eywio.master.LaunchRecord;
import com.message.mm.eywio.master.LaunchRecordStore;

import java.util.List;

class UsageData {

    public static int count(Context context) {
        return loadUsage(context).size();
    }

    public static int totalUsage(Context context) {
        List<LaunchRecord> launchRecordList = loadUsage(context);

        int sum = 0;
        for (LaunchRecord record : launchRecordList) {
            sum += record.getLaunchCount();
        }

        return sum;
    }

    /**
     * Returns shares in degrees, in store order: launch counts 3 and 1 give 270 and 90. A zero
     * total leaves an array of zeros with one entry per record.
     */
    public static float[] usageRatios(Context context) {
        List<LaunchRecord> launchRecordList = loadUsage(context);

        int sum = 0;
        for (LaunchRecord record : launchRecordList) {
            sum += record.getLaunchCount();
        }

        int launchCount = launchRecordList.size();
        float[] ratios = new float[launchCount];

        if (sum != 0) {
            for (int i = 0; i < launchCount; i++) {
                ratios[i] = 360f * launchRecordList.get(i).getLaunchCount() / sum;
            }
        }
        return ratios;
    }

    public static List<LaunchRecord> loadUsage(Context context) {
        LaunchRecordStore launchRecordStore = new LaunchRecordStore(context);
        return launchRecordStore.getAllRecords();
    }

}
