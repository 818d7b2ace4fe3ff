/*
 * Shows a loading dialog, asks AdService to load position 7, and after TIP_TIME on the main thread
 * hides the dialog and tries to show the interstitial, releasing it once it closes. A new instance
 * is made per call; it holds the context used for the dialog and the show, and the tag written to
 * the log.
 */
package com.mellefen.app.adkit.ads.loader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.braralia.ghki.adkit.LoadingDialog;
import com.braralia.ghki.dc.esdgopnal.lockscreen.DebugLog;
import com.braralia.ghki.dc.ikjiskdfnal.ad.callback.AdCallbacks;
import com.braralia.ghki.dc.ikjiskdfnal.service.AdService;

/**
 * Shows the launch interstitial of position 7 behind a loading tip. The tag names the caller in
 * the log.
 */
public class AdShower {

    // how long the tip shows while the ad gets ready
    private static final long TIP_TIME = 1000;

    private final Context context;
    private final String tag;

    private AdShower(Context context, String tag) {
        this.context = context;
        this.tag = tag;
    }

    public static AdShower getInstance(Context context, String tag) {
        return new AdShower(context, tag);
    }

    public void start() {
        // Final so that the delayed runnable stops and dismisses this same dialog.
        final LoadingDialog tip = new LoadingDialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        tip.show();
        // does nothing when AdPreloader has already loaded it
        AdService.loadAd(7);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                tip.stopLoading();
                tip.dismiss();
                // If the ad has not loaded within TIP_TIME, showAd returns false and nothing is
                // shown. The ad may still load later and stay in AdService until it is shown or
                // released.
                boolean showed = AdService.showAd(7, context, new AdCallbacks.AdCloseListener() {
                    @Override
                    public void onAdClosed() {
                        // Releasing after close destroys the ad and clears position 7, so the next
                        // start loads a fresh one.
                        AdService.releaseAd(7);
                    }
                });
                DebugLog.logError(tag, "launch ad shown: " + showed);
            }
        }, TIP_TIME);
    }
}
