package com.selrovan.pay.mobile.appchinasecservice.activity;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {
  private PayActivity activity;

  RefreshClickListener(PayActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    // Asks the activity to confirm the payment with the server.
    activity.confirmPayment();
  }

}
