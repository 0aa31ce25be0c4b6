/*
 * On a dialog button press, shows dialog 1004 and posts message 1 to payHandler after 5 seconds.
 * These are the same steps CardChargeSubmitTask takes after a successful charge.
 */
package com.selrovan.pay.mobile.appchinasecservice.activity;

import android.content.DialogInterface;

final class RetryDialogClickListener implements DialogInterface.OnClickListener {
  private PayActivity activity;

  RetryDialogClickListener(PayActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    activity.showDialog(1004);
    activity.payHandler.sendEmptyMessageDelayed(1, 5000L);
  }
}
