/*
 * Plain mutable holder read by AdService, AdUnitResolver and the tracker. Its position is the key
 * of AdService's loaded-ad map.
 */
package com.mellefen.app.adkit.ads.slot;

/**
 * One place to try for a position's ad: the ad network and the ad type to ask it for.
 */
public class AdSlot {

    public int position;
    public int network;
    public int adType;

    public AdSlot(int position, int network, int adType) {
        this.position = position;
        this.network = network;
        this.adType = adType;
    }

    public int getNetwork() {
        return network;
    }
}
