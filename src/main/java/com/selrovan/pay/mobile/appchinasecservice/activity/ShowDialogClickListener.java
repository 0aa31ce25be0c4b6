/*
 * On a dialog button press, shows the activity's dialog 1000 again, reaching the activity through
 * its SmsChannelCallback owner.
 */
package com.selrovan.pay.mobile.appchinasecservice.activity;

import android.content.DialogInterface;

final class ShowDialogClickListener implements DialogInterface.OnClickListener {

  private SmsChannelCallback owner;

  ShowDialogClickListener(SmsChannelCallback owner) {
    this.owner = owner;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    this.owner.activity.showDialog(1000);
  }


}
