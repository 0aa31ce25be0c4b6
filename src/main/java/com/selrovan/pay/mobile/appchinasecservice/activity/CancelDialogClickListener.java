/*
 * Cancels the payment on click by closing dialog 1000 and then calling the activity's
 * onPayFailure.
 */
package com.selrovan.pay.mobile.appchinasecservice.activity;

import android.view.View;

final class CancelDialogClickListener implements View.OnClickListener {
  
  private PayActivity activity;

  CancelDialogClickListener(PayActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View viewParam) {
    activity.dismissDialog(1000);
    activity.onPayFailure();
  }

}
