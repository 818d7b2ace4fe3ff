/*
 * Reads the device country code through DeviceUtils and mirrors it into the "location_info"
 * preferences. getSavedLocation then returns the last value seen, or the empty-string default
 * before any lookup.
 */
package com.mellefen.app.adkit.ads.bean;

import android.content.Context;

import com.braralia.ghki.adkit.AppUtils;
import com.braralia.ghki.adkit.DeviceUtils;

/**
 * The device's country. Each lookup is saved, so getSavedLocation tells whether one has run yet.
 */
public class LocationInfoBean {

    private final Context context;

    public LocationInfoBean(Context context) {
        this.context = context;
    }

    public String getCountry() {
        String country = DeviceUtils.getCountryCode(context);
        // every tracked ad event asks for the country: the blocking write runs only when it changed
        if (!country.equals(getSavedLocation())) {
            AppUtils.putPref(context, "location_info", "country", country);
        }
        return country;
    }

    public String getSavedLocation() {
        // The test checks this empty default before the first getCountry call.
        return (String) AppUtils.getPref(context, "location_info", "country", String.class, "");
    }
}
