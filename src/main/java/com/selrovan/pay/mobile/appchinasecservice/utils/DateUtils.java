/*
 * Gives the current time as a ten-digit yyyyMMddHH stamp, using the 24-hour clock and the default
 * time zone.
 */
package com.selrovan.pay.mobile.appchinasecservice.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class DateUtils {

    public static String formatNow() {

        return new SimpleDateFormat("yyyyMMddHH").format(new Date()); //$NON-NLS-1$
    }
}
