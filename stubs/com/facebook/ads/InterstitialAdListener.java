package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network's InterstitialAdListener: an AdListener that also
 * hears the interstitial close.
 */
public interface InterstitialAdListener extends AdListener {

    /**
     * The real interface also has onInterstitialDisplayed, which this stub lacks.
     */
    void onInterstitialDismissed(Ad ad);
}
