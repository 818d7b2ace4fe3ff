/*
 * Keeps a static set of package names to track and seeds LaunchRecordStore with zero-count records
 * for those that are installed. The set is filled once per process from the string set in default
 * shared preferences. When that is missing or empty, a built-in default list is used and then
 * saved. Each call to refreshWatchedPackages then walks the whole set and inserts a record only
 * for an installed package that has none, so repeat calls add nothing.
 */
package com.message.mm.eywio.master;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import java.util.HashSet;
import java.util.Set;

public class WatchedPackages {

    /**
     * Shared by all callers. refreshWatchedPackages fills it only while it is empty, so a later
     * change to the stored set is not read again in the same process.
     */
    public static Set<String> watchedPackages = new HashSet<>();

    public static void refreshWatchedPackages(Context context) {

        PackageManager pm = context.getPackageManager();
        if (watchedPackages.isEmpty()) {

            // The stored set is read twice here; null means the key was never saved, and addAll is
            // skipped.
            if (loadWatchedPackages(context) != null) {
                watchedPackages.addAll(loadWatchedPackages(context));
            }

            // Reached both when nothing was stored and when an empty set was stored; in either
            // case the defaults are added and saved.
            if (watchedPackages.isEmpty()) {
                addDefaultPackages();
                saveWatchedPackages(context, watchedPackages);
            }
        }

        // create an empty record for every installed watched app that has none yet
        LaunchRecordStore store = new LaunchRecordStore(context);
        for (String packageName : watchedPackages) {
            try {
                // getPackageInfo throws NameNotFoundException for a package that is not installed,
                // so that package is skipped and gets no record.
                PackageInfo packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_META_DATA);
                if (packageInfo != null) {
                    // Checking for an existing record first keeps this from adding duplicates or
                    // resetting counts that are already stored.
                    if (store.findRecord(packageName) == null) {
                        LaunchRecord record = new LaunchRecord();
                        // A launch time of 0 marks the record as never launched, and the
                        // statistics list shows it with an empty time.
                        record.setLaunchTime(0);
                        record.setLaunchCount(0);
                        record.setPackageName(packageName);
                        store.insertRecord(record);
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    private static void saveWatchedPackages(Context context, Set<String> packages) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putStringSet("key_watching_pkg", packages).apply();
    }

    private static Set<String> loadWatchedPackages(Context context) {
        // Returns null when nothing was saved under key_watching_pkg, which the caller checks
        // before calling addAll.
        return PreferenceManager.getDefaultSharedPreferences(context).getStringSet("key_watching_pkg", null);
    }


    /**
     * Adds 48 fixed package names to the shared set. It is called only when no non-empty stored
     * set exists, and the set is saved right after.
     */
    private static void addDefaultPackages() {
        watchedPackages.add("com.sec.chaton");
        watchedPackages.add("com.twitter.android");
        watchedPackages.add("com.anoac.litemess");
        watchedPackages.add("com.textfun.text.free.call");
        watchedPackages.add("com.skype.android.qik");
        watchedPackages.add("org.telegram.messenger");
        watchedPackages.add("com.facechat.android");
        watchedPackages.add("com.facebook.lite");
        watchedPackages.add("com.link.messages.sms");
        watchedPackages.add("com.google.android.apps.messaging");
        watchedPackages.add("caller.id.phone.number.block");
        watchedPackages.add("com.textmeinc.textme");
        watchedPackages.add("com.palringo.android");
        watchedPackages.add("com.rounds.android");
        watchedPackages.add("com.snapchat.android");
        watchedPackages.add("com.imo.android.imoim");
        watchedPackages.add("com.chopchat.mobile");
        watchedPackages.add("com.outfit7.tomsmessengerfree");
        watchedPackages.add("com.nimbuzz");
        watchedPackages.add("com.aleskovacic.messenger");
        watchedPackages.add("com.skype.raider");
        watchedPackages.add("com.yahoo.mobile.client.android.im");
        watchedPackages.add("com.bbm");
        watchedPackages.add("com.bsb.hike");
        watchedPackages.add("jp.naver.line.android");
        watchedPackages.add("com.viber.voip");
        watchedPackages.add("com.kakao.talk");
        watchedPackages.add("com.tenthbit.juliet");
        watchedPackages.add("ch.threema.app");
        watchedPackages.add("com.facebook.katana");
        watchedPackages.add("com.facebook.orca");
        watchedPackages.add("sk.shortcut.messenger");
        watchedPackages.add("com.google.android.talk");
        watchedPackages.add("com.appredeem.smugchat");
        watchedPackages.add("hoahong.facebook.messenger");
        watchedPackages.add("com.futurebits.instamessage.free");
        watchedPackages.add("com.auratechie.freemessengerfacebookguide");
        watchedPackages.add("com.whatsapp");
        watchedPackages.add("org.solovyev.android.messenger");
        watchedPackages.add("net.daum.android.air");
        watchedPackages.add("cordproject.cord");
        watchedPackages.add("com.minus.android");
        watchedPackages.add("kik.android");
        watchedPackages.add("com.sgiggle.production");
        watchedPackages.add("com.tencent.mm");
        watchedPackages.add("de.shapeservices.impluslite");
        watchedPackages.add("com.inbox.boro.lite");
        watchedPackages.add("com.icq.mobile.client");
    }
}
