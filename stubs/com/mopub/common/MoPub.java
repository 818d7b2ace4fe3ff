package com.mopub.common;

/**
 * Stand-in for the MoPub SDK's MoPub class, which no registry here serves: it keeps the location
 * settings it is given.
 */
public class MoPub {

    public enum LocationAwareness {
        /**
         * The real enum also has NORMAL and DISABLED.
         */
        TRUNCATED
    }

    private static LocationAwareness locationAwareness;
    private static int locationPrecision;

    public static void setLocationAwareness(LocationAwareness awareness) {
        locationAwareness = awareness;
    }

    public static void setLocationPrecision(int precision) {
        locationPrecision = precision;
    }
}
