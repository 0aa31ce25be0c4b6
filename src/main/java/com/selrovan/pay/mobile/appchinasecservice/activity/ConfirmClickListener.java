/*
 * Starts payment on click by calling the activity's startPayment, with no checks of its own.
 */
package com.selrovan.pay.mobile.appchinasecservice.activity;

import android.view.View;

final class ConfirmClickListener implements View.OnClickListener {

  private PayActivity activity;
  
  ConfirmClickListener(PayActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View viewParam) {
    activity.startPayment();
  }

}
