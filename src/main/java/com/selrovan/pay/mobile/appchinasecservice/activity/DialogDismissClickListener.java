/*
 * Click handler that dismisses a StyledDialog and sets canGoBack back to true, undoing the false
 * that CardSubmitClickListener sets when it opens the card confirmation dialog.
 */
package com.selrovan.pay.mobile.appchinasecservice.activity;

import android.view.View;

import com.selrovan.pay.mobile.appchinasecservice.ui.StyledDialog;

final class DialogDismissClickListener implements View.OnClickListener {
    private PayActivity activity;
    private final StyledDialog dialog;

    DialogDismissClickListener(PayActivity payActivity, StyledDialog styledDialog) {
        activity = payActivity;
        dialog = styledDialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        activity.canGoBack = true;
    }
}
