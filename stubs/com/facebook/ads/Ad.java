package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network's Ad, whose AAR needs packages that no registry here
 * serves.
 */
public interface Ad {

    void destroy();
}
