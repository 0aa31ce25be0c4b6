/*
 * Cancel button handler that closes the owning ChargeInputDialog's StyledDialog without submitting
 * anything.
 */
package com.selrovan.pay.mobile.appchinasecservice.payplugin.shenzhoufu;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
    private ChargeInputDialog dialog;

    CancelClickListener(ChargeInputDialog dialog) {
        this.dialog = dialog;
    }

    public final void onClick(View view) {
        this.dialog.dialog.dismiss();
    }
}
