/*
 * Compares two epoch-millisecond timestamps by calendar day in the default time zone and locale,
 * as Calendar.getInstance reads them.
 */
package com.message.mm.eywio.master;

import java.util.Calendar;

public class DateUtils {

    public static boolean isSameDay(long timestamp1,long timestamp2){

        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTimeInMillis(timestamp1);

        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTimeInMillis(timestamp2);
        // Year, month and day of month must all match, so 23:59 on one day and 00:01 on the next
        // give false.
        return calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR) &&
                calendar1.get(Calendar.MONTH) == calendar2.get(Calendar.MONTH) &&
                calendar1.get(Calendar.DATE) == calendar2.get(Calendar.DATE);
    }
}
