/*
 * An immutable pair of int bounds for valid key sequences, checked as inclusive by KeyPrefs; -1
 * marks a bound that could not be parsed.
 */
package com.selrovan.pay.mobile.appchinasecservice.utils;

public final class KeyRange {

    private final int min;
    private final int max;

    public KeyRange(int min, int max) {
        this.min = min;
        this.max = max;
    }

    public final int getMin() {
        return min;
    }

    public final int getMax() {
        return max;
    }
}
