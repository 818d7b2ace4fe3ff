package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' AdRequest, which no registry here serves: an ad request with no
 * targeting.
 */
public class AdRequest {

    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    /**
     * The real Builder also takes keywords, test devices and other targeting; this one only builds
     * an empty request.
     */
    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
