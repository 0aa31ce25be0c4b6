/*
 * Click handler that dismisses the given charge detail dialog; the stored page reference is not
 * used by onClick.
 */
package com.selrovan.pay.mobile.appchinasecservice.activity.history;

import android.view.View;

import com.selrovan.pay.mobile.appchinasecservice.ui.StyledDialog;

final class ChargeDetailDismissListener implements View.OnClickListener {
    private final StyledDialog dialog;
    private ChargeHistoryPage page;

    ChargeDetailDismissListener(ChargeHistoryPage p, StyledDialog d) {
        page = p;
        dialog = d;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
