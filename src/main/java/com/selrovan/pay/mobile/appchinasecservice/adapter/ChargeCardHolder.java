/*
 * Keeps a ChargeCardAdapter row's icon and label views so recycled rows skip the lookups.
 */
package com.selrovan.pay.mobile.appchinasecservice.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public final class ChargeCardHolder {

    public ImageView icon;
    public TextView  name;

    private ChargeCardAdapter owner;

    public ChargeCardHolder(ChargeCardAdapter owner) {
        this.owner = owner;
    }
}
