/*
 * Holds the five text views of a QueryChargeAdapter row so a recycled row is refilled without new
 * lookups.
 */
package com.selrovan.pay.mobile.appchinasecservice.adapter;

import android.widget.TextView;

public final class QueryChargeHolder {

    public TextView date;
    public TextView amount;
    public TextView name;
    public TextView time;
    public TextView status;

    private QueryChargeAdapter owner;

    public QueryChargeHolder(QueryChargeAdapter owner) {
        this.owner = owner;
    }
}
