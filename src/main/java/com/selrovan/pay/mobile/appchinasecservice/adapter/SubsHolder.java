/*
 * Keeps a SubsAdapter row's four text views so recycled rows skip the lookups.
 */
package com.selrovan.pay.mobile.appchinasecservice.adapter;

import android.widget.TextView;

public final class SubsHolder {

    public TextView date;
    public TextView amount;
    public TextView name;
    public TextView time;

    private SubsAdapter owner;

    public SubsHolder(SubsAdapter owner) {
        this.owner = owner;
    }
}
