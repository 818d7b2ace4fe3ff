package com.facebook.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * Stand-in for the Facebook Audience Network's InterstitialAd, whose AAR needs packages that no
 * registry here serves. A load answers at once, before loadAd returns: loaded with a placement id,
 * an error without one. show opens AudienceNetworkActivity, whose close is reported to the
 * listener.
 */
public class InterstitialAd implements Ad {

    /**
     * The interstitial on screen, told of its dismissal when AudienceNetworkActivity goes.
     */
    private static InterstitialAd shown;

    private final Context context;
    private final String placementId;
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (TextUtils.isEmpty(placementId)) {
            listener.onError(this, new AdError("No placement id"));
        } else {
            listener.onAdLoaded(this);
        }
    }

    /**
     * The real show returns a boolean, false when no ad is loaded; this one returns nothing and
     * opens the page even before a load.
     */
    public void show() {
        shown = this;
        Intent intent = new Intent(context, AudienceNetworkActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    static void onDismissed() {
        if (shown != null && shown.listener != null) {
            shown.listener.onInterstitialDismissed(shown);
        }
        shown = null;
    }

    @Override
    public void destroy() {
        listener = null;
    }
}
