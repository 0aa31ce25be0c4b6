/*
 * Keeps a PayChargeCardAdapter row's icon and label views so recycled rows skip the lookups.
 */
package com.selrovan.pay.mobile.appchinasecservice.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public final class PayChargeCardHolder {

    public ImageView icon;
    public TextView  name;

    private PayChargeCardAdapter owner;

    public PayChargeCardHolder(PayChargeCardAdapter owner) {
        this.owner = owner;
    }
}
