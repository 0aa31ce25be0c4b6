/*
 * Handles the response to a card charge. Dialog 1004 is removed first. A retCode of 0 shows a
 * success toast and passes the returned amount to onCardCharged, and retCode 309 opens dialog
 * 1005. A null response or any other code ends once the dialog is removed.
 */
package com.selrovan.pay.mobile.appchinasecservice.activity;

import android.widget.Toast;

import com.selrovan.pay.mobile.appchinasecservice.R;
import com.selrovan.pay.mobile.appchinasecservice.progress.LoadCallback;
import com.selrovan.pay.mobile.response.AmountResponse;
import com.selrovan.pay.mobile.response.BaseResponse;

final class CardChargeCallback implements LoadCallback {
    private PayActivity activity;

    CardChargeCallback(PayActivity payActivity) {
        activity = payActivity;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onResult(BaseResponse response) {
        activity.removeDialog(1004);
        if (response != null && response.retCode == 0) {
            // The cast assumes a successful response is an AmountResponse; any other type throws
            // ClassCastException.
            AmountResponse amountResponse = (AmountResponse) response;
            Toast.makeText(activity, R.string.card_charge_succ, Toast.LENGTH_SHORT).show();
            activity.onCardCharged(amountResponse.amount, false);
        } else if (response != null && response.retCode == 309) {
            activity.showDialog(1005);
        }
    }
}
