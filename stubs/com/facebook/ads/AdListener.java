package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network's AdListener: what an ad reports.
 */
public interface AdListener {

    void onError(Ad ad, AdError error);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);
}
