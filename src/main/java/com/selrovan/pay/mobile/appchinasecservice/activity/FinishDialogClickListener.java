/*
 * Dialog button handler that finishes the PayActivity whichever button index is passed in which;
 * the dialog argument is not used.
 */
package com.selrovan.pay.mobile.appchinasecservice.activity;

import android.content.DialogInterface;

final class FinishDialogClickListener implements DialogInterface.OnClickListener {
    private PayActivity activity;

    FinishDialogClickListener(PayActivity payActivity) {
        activity = payActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
