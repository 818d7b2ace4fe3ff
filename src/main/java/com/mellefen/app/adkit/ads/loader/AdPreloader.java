/*
 * Singleton that starts the load of position 7 early. The context passed to getInstance is
 * ignored.
 */
package com.mellefen.app.adkit.ads.loader;

import android.content.Context;

import com.braralia.ghki.dc.ikjiskdfnal.service.AdService;

/**
 * Loads the launch ad of position 7 ahead of AdShower.
 */
public class AdPreloader {

    private static final AdPreloader instance = new AdPreloader();

    public static AdPreloader getInstance(Context context) {
        return instance;
    }

    public void start() {
        AdService.loadAd(7);
    }
}
