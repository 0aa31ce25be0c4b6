/*
 * Takes the same steps as ShowDialogClickListener: a button press shows dialog 1000 on the
 * activity of its SmsChannelCallback owner.
 */
package com.selrovan.pay.mobile.appchinasecservice.activity;

import android.content.DialogInterface;

final class ShowDialogRetryClickListener implements DialogInterface.OnClickListener {
  
  private SmsChannelCallback owner;

  ShowDialogRetryClickListener(SmsChannelCallback owner) {
    this.owner = owner;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    owner.activity.showDialog(1000);
  }

}
