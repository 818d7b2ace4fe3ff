package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' AdSize, which no registry here serves: the height of a view ad,
 * in dp.
 */
public class AdSize {

    /**
     * Only the height is kept; the real BANNER is 320 by 50 dp.
     */
    public static final AdSize BANNER = new AdSize(50);

    final int height;

    private AdSize(int height) {
        this.height = height;
    }
}
