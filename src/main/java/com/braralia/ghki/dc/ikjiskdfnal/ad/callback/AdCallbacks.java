/*
 * Holds the callback a caller passes to AdService.showAd to hear when an interstitial closes.
 */
package com.braralia.ghki.dc.ikjiskdfnal.ad.callback;

public class AdCallbacks {

    public interface AdCloseListener {
        void onAdClosed();
    }
}
