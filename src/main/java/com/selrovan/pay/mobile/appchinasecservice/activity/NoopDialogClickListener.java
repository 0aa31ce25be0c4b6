/*
 * Dialog button handler, built with a BindAccountTask, whose onClick does nothing whichever button
 * is pressed.
 */
package com.selrovan.pay.mobile.appchinasecservice.activity;

import android.content.DialogInterface;

final class NoopDialogClickListener implements DialogInterface.OnClickListener {
    private BindAccountTask owner;

    NoopDialogClickListener(BindAccountTask task) {
        owner = task;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
