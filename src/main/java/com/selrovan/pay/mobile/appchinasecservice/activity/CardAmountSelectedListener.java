package com.selrovan.pay.mobile.appchinasecservice.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * Records the chosen amount index in amountIndex. With no selection it falls back to 0, the first
 * amount.
 */
final class CardAmountSelectedListener implements AdapterView.OnItemSelectedListener {
    private CardTypeSelectedListener owner;

    CardAmountSelectedListener(CardTypeSelectedListener listener) {
        owner = listener;
    }

    @Override
    public final void onItemSelected(AdapterView parent, View v, int position, long id) {
        owner.activity.amountIndex = position;
    }

    @Override
    public final void onNothingSelected(AdapterView parent) {
        owner.activity.amountIndex = 0;
    }
}
