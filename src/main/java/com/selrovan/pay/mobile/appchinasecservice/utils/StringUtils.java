/*
 * A null-or-empty check; a string of only spaces counts as non-empty.
 */
package com.selrovan.pay.mobile.appchinasecservice.utils;

public final class StringUtils {

    private static String charset = "*abcdefghijklmnopqrstuvwxyz0123456789@";

    public static boolean isEmpty(String str) {

        return str == null || "".equals(str); //$NON-NLS-1$
    }
}
