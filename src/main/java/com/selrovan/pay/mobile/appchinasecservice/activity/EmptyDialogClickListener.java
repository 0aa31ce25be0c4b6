/*
 * A dialog button listener that does nothing on click; it doesn't use the stored owner.
 */
package com.selrovan.pay.mobile.appchinasecservice.activity;

import android.content.DialogInterface;

final class EmptyDialogClickListener implements DialogInterface.OnClickListener {
  private SubmitRechargeListener owner;

  EmptyDialogClickListener(SubmitRechargeListener owner) {
    this.owner = owner;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
  }
}
