/*
 * Same steps as BackFlipButtonClickListener: on click, it sets pageState to 1 and shows the
 * flipper's previous page with the activity's right-side in and out animations.
 */
package com.selrovan.pay.mobile.appchinasecservice.activity;

import android.view.View;
import android.widget.ViewFlipper;

final class BackFlipClickListener implements View.OnClickListener {
    private PayActivity activity;
    private final ViewFlipper flipper;

    BackFlipClickListener(PayActivity payActivity, ViewFlipper viewFlipper) {
        activity = payActivity;
        flipper = viewFlipper;
    }

    @Override
    public final void onClick(View v) {
        activity.pageState = 1;
        flipper.setInAnimation(activity.rightInAnim);
        flipper.setOutAnimation(activity.rightOutAnim);
        flipper.showPrevious();
    }
}
