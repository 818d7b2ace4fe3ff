package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' AdListener, which no registry here serves: what an ad reports.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClicked() {
    }

    /**
     * The real AdListener also has onAdOpened and onAdLeftApplication, which are absent here.
     */
    public void onAdClosed() {
    }
}
