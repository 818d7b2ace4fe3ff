/*
 * Plain bean that LaunchRecordStore fills from one database row and writes back to it. The package
 * name is the row key, so two records with the same name map to the same row.
 */
package com.message.mm.eywio.master;

/**
 * How often and when an app was last started from this app.
 */
public class LaunchRecord {

    private String packageName;
    private long launchTime;
    private int launchCount;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public long getLaunchTime() {
        return launchTime;
    }

    public void setLaunchTime(long launchTime) {
        this.launchTime = launchTime;
    }

    public int getLaunchCount() {
        return launchCount;
    }

    public void setLaunchCount(int launchCount) {
        this.launchCount = launchCount;
    }
}
