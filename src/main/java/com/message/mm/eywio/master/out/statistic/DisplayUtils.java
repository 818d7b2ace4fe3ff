/*
 * Converts dp and sp sizes to pixels using the display metrics of the given resources. For
 * example, 16 dp on a screen of density 2.0 gives 32 px.
 */
package com.message.mm.eywio.master.out.statistic;

import android.content.res.Resources;
import android.util.TypedValue;

public class DisplayUtils {

    public static float dpToPx(Resources resources, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }

    public static float spToPx(Resources resources, float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, resources.getDisplayMetrics());
    }
}
