/*
 * Static helpers for an empty check, the locale country and a fixed app key.
 */
package com.braralia.ghki.adkit;

import java.util.Locale;

public class StringUtils {


    public static boolean isNullOrEmpty(CharSequence value) {
        boolean isNull = false;
        // Also treats the literal text null as empty; the equals checks match by content when
        // value is a String.
        if (value == null || value.equals("") || value.equals("null")) {
            isNull = true;
        }
        return isNull;
    }


    public static String getCountryCode() {
        return Locale.getDefault().getCountry();
    }

    public static String getAppKey() {
        return "YOUR_APP_KEY";
    }
}
