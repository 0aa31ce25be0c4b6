/*
 * Dialog button handler that flips the view flipper back one page with the activity's right-side
 * animations. Unlike the View click variants, it leaves pageState as it is.
 */
package com.selrovan.pay.mobile.appchinasecservice.activity;

import android.content.DialogInterface;
import android.widget.ViewFlipper;

final class BackFlipDialogListener implements DialogInterface.OnClickListener {
    private PayActivity activity;
    private final ViewFlipper flipper;

    BackFlipDialogListener(PayActivity payActivity, ViewFlipper viewFlipper) {
        activity = payActivity;
        flipper = viewFlipper;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        flipper.setInAnimation(activity.rightInAnim);
        flipper.setOutAnimation(activity.rightOutAnim);
        flipper.showPrevious();
    }
}
