/*
 * Handles the reply to a prepaid-card charge submission and reaches the activity through its
 * SubmitRechargeListener owner. Back navigation is turned on again for any reply. On a successful
 * reply the charge id is stored, dialog 1004 is shown and payHandler gets message 1 after 5
 * seconds.
 */
package com.selrovan.pay.mobile.appchinasecservice.activity;

import android.app.Activity;

import com.selrovan.pay.mobile.appchinasecservice.progress.ProgressTaskBase;
import com.selrovan.pay.mobile.response.BaseResponse;
import com.selrovan.pay.mobile.response.ChargeTransResponse;

final class CardChargeSubmitTask extends ProgressTaskBase {
  private SubmitRechargeListener owner;

  CardChargeSubmitTask(SubmitRechargeListener owner, Activity paramActivity, String msg, String tag) {
    super(paramActivity, msg, tag);
    this.owner = owner;
  }

  @Override
  public final void onStart() {
    super.onStart();
  }

  @Override
  public final void onResult(BaseResponse response) {
    super.onResult(response);
    owner.activity.canGoBack = true;
    // A null response is tolerated here: it only turns back navigation on again.
    if ((response != null) && (response.retCode == 0)) {
      // Assumes a retCode 0 response is a ChargeTransResponse; its chargeTransId is kept in
      // transactionId.
      owner.activity.transactionId = ((ChargeTransResponse) response).chargeTransId;
      owner.activity.showDialog(1004);
      owner.activity.payHandler.sendEmptyMessageDelayed(1, 5000L);
    }
  }

  @Override
  public final void dismiss() {
    super.dismiss();
  }
}
