/*
 * Snapshot handed to AdTracker's total counters: the slot the event came from, and the show time
 * at the moment of the event.
 */
package com.mellefen.app.adkit.ads.event.info;

import com.mellefen.app.adkit.ads.slot.AdSlot;

/**
 * What AdTracker needs to know of an ad event: the slot it came from and whether the ad had been
 * shown before.
 */
public class AdEventInfo {

    private final AdSlot slot;
    /**
     * Time of the ad's last show, 0 while it has never been shown.
     */
    private final long showTime;

    public AdEventInfo(AdSlot slot, long showTime) {
        this.slot = slot;
        this.showTime = showTime;
    }

    public AdSlot getSlot() {
        return slot;
    }

    public int getPosition() {
        return slot.position;
    }

    public boolean isFirstDisplay() {
        // LoadedAd updates its show time only after tracking, so the event for an ad's first show
        // carries 0 here and counts as a first display.
        return showTime == 0;
    }
}
