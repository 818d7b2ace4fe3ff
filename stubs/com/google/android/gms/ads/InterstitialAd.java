package com.google.android.gms.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * Stand-in for Google Mobile Ads' InterstitialAd, which no registry here serves. A load answers at
 * once, before loadAd returns: loaded with an ad unit id, an error without one. show opens
 * AdActivity, whose close is reported to the listener.
 */
public class InterstitialAd {

    /**
     * The interstitial on screen, told of its close when AdActivity goes.
     */
    private static InterstitialAd shown;

    private final Context context;
    private String adUnitId;
    private AdListener listener;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        // Without an ad unit id the real InterstitialAd throws IllegalStateException here; this
        // stub reports an error instead.
        if (TextUtils.isEmpty(adUnitId)) {
            listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
        } else {
            listener.onAdLoaded();
        }
    }

    public void show() {
        shown = this;
        Intent intent = new Intent(context, AdActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    static void onClosed() {
        if (shown != null && shown.listener != null) {
            shown.listener.onAdClosed();
        }
        shown = null;
    }
}
