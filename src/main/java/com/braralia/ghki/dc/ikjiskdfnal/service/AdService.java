/*
 * Loads, shows and frees one ad per numeric position, using either Facebook Audience Network or
 * Google Mobile Ads according to the slot's network code. loadAd asks AdSlotFactory for the
 * position's slots, and loadSlot tries them in order. The LoadedAd made for each try listens to
 * both SDKs: on failure it moves the walk to the next slot, and on success it stores itself in
 * loadedAds under the slot's position. showAd, showAdIn and releaseAd read that shared map, so a
 * position must be loaded before it can be shown.
 */
package com.braralia.ghki.dc.ikjiskdfnal.service;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.braralia.ghki.dc.esdgopnal.lockscreen.AdTracker;
import com.braralia.ghki.dc.ikjiskdfnal.ad.callback.AdCallbacks;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.mellefen.app.adkit.ads.event.info.AdEventInfo;
import com.mellefen.app.adkit.ads.slot.AdSlot;
import com.mellefen.app.adkit.common.config.AdSlotFactory;
import com.mellefen.app.adkit.common.config.AdUnitIds;
import com.mellefen.app.adkit.common.config.AdUnitResolver;

import java.util.List;

/**
 * The ad service. loadAd walks a position's slots in order and keeps the first ad that loads;
 * showAd, showAdIn and releaseAd work on that kept ad. Every step is tracked through AdTracker.
 */
public class AdService {

    /**
     * Global switch read only by loadAd. Turning it off stops new loads, but ads already held in
     * loadedAds can still be shown.
     */
    private static boolean active = true;

    /**
     * Maps a position to its loaded ad. An entry appears only in onAdLoaded, so a position that is
     * still loading is absent, and a second loadAd call for it starts another walk.
     */
    private static final SparseArray<LoadedAd> loadedAds = new SparseArray<>();

    public static void setActive(boolean active) {
        AdService.active = active;
    }

    /**
     * Does nothing while loading is off or the position already holds a loaded ad.
     */
    public static void loadAd(int position) {
        if (!active || loadedAds.get(position) != null) {
            return;
        }
        loadSlot(AdSlotFactory.createAdSlots(position), 0);
    }

    /**
     * One recursive step of the walk. An index past the end stops it without any event, so when
     * every slot fails the position stays empty and showAd returns false.
     */
    private static void loadSlot(List<AdSlot> slots, int index) {
        if (index >= slots.size()) {
            return;
        }
        AdSlot slot = slots.get(index);
        String adUnitId = AdUnitResolver.getAdUnitId(slot);
        // null means the slot has no unit for this position: it is skipped without an error
        if (adUnitId == null) {
            loadSlot(slots, index + 1);
            return;
        }
        // Created before the checks so that the empty-unit and unsupported-network cases report
        // through onError, which tracks the error and then continues with index + 1.
        LoadedAd loadedAd = new LoadedAd(slots, index);
        if (adUnitId.isEmpty()) {
            loadedAd.onError("empty ad unit id");
            return;
        }
        // Only codes 2, 11 and 3 reach an SDK: code 2 goes to the Facebook classes below, and 11
        // and 3 both go to the Google classes. The test's network 15, for example, is tracked as
        // an error and the walk moves on.
        if (slot.network != 2 && slot.network != 11 && slot.network != 3) {
            loadedAd.onError("no SDK for network " + slot.network);
            return;
        }
        Context context = AdUnitIds.appContext;
        // The load is tracked before the request is made, so it is counted even when the request
        // later fails.
        AdTracker.trackLoad(slot.position, slot.network, slot.adType);
        // adType 4 selects an interstitial on either network. Any other type becomes a standard
        // banner, whose View is kept in view so showAdIn can place it.
        if (slot.network == 2 && slot.adType == 4) {
            com.facebook.ads.InterstitialAd interstitialAd = new com.facebook.ads.InterstitialAd(context, adUnitId);
            loadedAd.ad = interstitialAd;
            interstitialAd.setAdListener(loadedAd);
            interstitialAd.loadAd();
        } else if (slot.network == 2) {
            com.facebook.ads.AdView adView = new com.facebook.ads.AdView(context, adUnitId, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
            loadedAd.ad = adView;
            loadedAd.view = adView;
            adView.setAdListener(loadedAd);
            adView.loadAd();
        } else if (slot.adType == 4) {
            com.google.android.gms.ads.InterstitialAd interstitialAd = new com.google.android.gms.ads.InterstitialAd(context);
            loadedAd.ad = interstitialAd;
            interstitialAd.setAdUnitId(adUnitId);
            interstitialAd.setAdListener(loadedAd);
            interstitialAd.loadAd(new AdRequest.Builder().build());
        } else {
            com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(context);
            loadedAd.ad = adView;
            loadedAd.view = adView;
            adView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
            adView.setAdUnitId(adUnitId);
            adView.setAdListener(loadedAd);
            adView.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * Shows the position's interstitial. False when it holds none; the listener hears its close.
     */
    public static boolean showAd(int position, Context context, AdCallbacks.AdCloseListener listener) {
        LoadedAd loadedAd = loadedAds.get(position);
        // A non-null view marks a banner, which only showAdIn can display, so showAd refuses it.
        if (loadedAd == null || loadedAd.view != null) {
            return false;
        }
        // Set before show so that the close callback reaches the latest caller. A null listener is
        // allowed because onAdClosed checks for it.
        loadedAd.closeListener = listener;
        loadedAd.trackShow();
        // Anything that is not a Facebook interstitial is cast to the Google one. Since view is
        // null here, ad was set by one of the two interstitial branches.
        if (loadedAd.ad instanceof com.facebook.ads.InterstitialAd) {
            ((com.facebook.ads.InterstitialAd) loadedAd.ad).show();
        } else {
            ((com.google.android.gms.ads.InterstitialAd) loadedAd.ad).show();
        }
        return true;
    }

    /**
     * Moves the position's view ad into the container.
     */
    public static void showAdIn(int position, ViewGroup container) {
        LoadedAd loadedAd = loadedAds.get(position);
        if (loadedAd == null || loadedAd.view == null) {
            return;
        }
        // An Android View can have only one parent, so the ad is detached from its previous
        // container first. The test sees the first container empty after the ad is shown in a
        // second one.
        if (loadedAd.view.getParent() != null) {
            ((ViewGroup) loadedAd.view.getParent()).removeView(loadedAd.view);
        }
        // Clears the container so the ad becomes its only child.
        container.removeAllViews();
        container.addView(loadedAd.view);
        // Every move counts as a show. After the first one, showTime is non-zero and the event is
        // tracked as a repeat.
        loadedAd.trackShow();
    }

    public static void releaseAd(int position) {
        // The ad is removed from the map before it is destroyed, so later show calls for this
        // position find nothing and a new loadAd is needed.
        LoadedAd loadedAd = loadedAds.get(position);
        if (loadedAd != null) {
            loadedAds.remove(position);
            loadedAd.destroy();
        }
    }

    /**
     * One slot's ad, from its request to its release. It listens to both networks' ads.
     */
    private static class LoadedAd extends AdListener implements InterstitialAdListener {
        /**
         * The full slot list and this slot's index let error handling continue the walk from here.
         */
        private final List<AdSlot> slots;
        private final int index;
        private final AdSlot slot;
        Object ad;
        // the view ad, null for an interstitial
        View view;
        // time of the last show, 0 before the first
        private long showTime;
        AdCallbacks.AdCloseListener closeListener;

        LoadedAd(List<AdSlot> slots, int index) {
            this.slots = slots;
            this.index = index;
            this.slot = slots.get(index);
        }

        /**
         * Serves both the checks in loadSlot and SDK failures. After tracking, it starts the next
         * slot, so a LoadedAd never retries its own slot.
         */
        void onError(String error) {
            AdTracker.trackErrorEvent(slot.position, slot.network, slot.adType, error);
            AdTracker.trackTotalError(new AdEventInfo(slot, showTime), error);
            loadSlot(slots, index + 1);
        }

        /**
         * Both tracker calls see the previous show time, so the first show reports 0 and is
         * counted as a first display. The time is updated only afterwards.
         */
        void trackShow() {
            AdTracker.trackShow(slot.position, slot.network, slot.adType, showTime);
            AdTracker.trackTotalDisplay(new AdEventInfo(slot, showTime));
            showTime = System.currentTimeMillis();
        }

        /**
         * Facebook ads share the Ad interface. Of the Google types only the banner view has
         * destroy, so a Google interstitial is simply dropped.
         */
        void destroy() {
            if (ad instanceof Ad) {
                ((Ad) ad).destroy();
            } else if (ad instanceof com.google.android.gms.ads.AdView) {
                ((com.google.android.gms.ads.AdView) ad).destroy();
            }
        }

        @Override
        public void onAdLoaded() {
            // Stored under the slot's position, replacing any earlier entry for it. The walk ends
            // here because no further slot is started.
            loadedAds.put(slot.position, this);
            AdTracker.trackTotalLoaded(new AdEventInfo(slot, showTime));
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            // The Google error code becomes the error text; code 3, for example, is tracked as
            // "3".
            onError("" + errorCode);
        }

        @Override
        public void onAdClicked() {
            AdTracker.trackClick(slot.position, slot.network, slot.adType);
            AdTracker.trackTotalClick(new AdEventInfo(slot, showTime));
        }

        @Override
        public void onAdClosed() {
            AdTracker.trackDismiss(slot.position, slot.network, slot.adType);
            if (closeListener != null) {
                closeListener.onAdClosed();
            }
        }

        /**
         * The Facebook callbacks forward to the Google-style methods above, so both networks share
         * one tracking path.
         */
        @Override
        public void onAdLoaded(Ad ad) {
            onAdLoaded();
        }

        @Override
        public void onError(Ad ad, AdError error) {
            onError(error.getErrorMessage());
        }

        @Override
        public void onAdClicked(Ad ad) {
            onAdClicked();
        }

        @Override
        public void onInterstitialDismissed(Ad ad) {
            onAdClosed();
        }
    }
}
