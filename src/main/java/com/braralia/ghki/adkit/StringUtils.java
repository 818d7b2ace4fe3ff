package com.braralia.ghki.adkit;

public class StringUtils {


    public static boolean isNullOrEmpty(CharSequence value) {
        boolean isNull = false;
        // The literal text "null" also counts as empty. Only a String can match here, because
        // equals on other CharSequence types, such as StringBuilder, never equals a String.
        if (value == null || value.equals("") || value.equals("null")) {
            isNull = true;
        }
        return isNull;
    }


    public static String getCountryCode() {
        return AppUtils.getUniqueId();
    }

    public static String getAppKey() {
        return "YOUR_APP_KEY";
    }
}
