/*
 * Handles each reply to a pay-result query. A retCode 0 reply carries a result. Result 99 means
 * the payment is still pending: it is queried again as message 3 after 3 seconds while pollRetries
 * lasts, and then a retry or cancel dialog is offered. Result 0 closes the dialogs and reports
 * success, and any other result shows the server's error message. A retCode of -2 is also queried
 * again, without using up a retry. Other codes get no action.
 */
package com.selrovan.pay.mobile.appchinasecservice.activity;

import android.app.Activity;
import android.app.AlertDialog;

import com.selrovan.pay.mobile.appchinasecservice.R;
import com.selrovan.pay.mobile.appchinasecservice.progress.ProgressTaskBase;
import com.selrovan.pay.mobile.response.BaseResponse;
import com.selrovan.pay.mobile.response.ResultResponse;

final class QueryPayResultTask extends ProgressTaskBase {


  final PayActivity activity;

  QueryPayResultTask(PayActivity activity, Activity paramActivity) {
    super(paramActivity, R.string.querying_payresult);
    this.activity = activity;
  }

  @Override
  public final void onResult(BaseResponse baseResponse) {
    if (baseResponse.retCode == 0) {
      ResultResponse resultResponse = (ResultResponse) baseResponse;
      int result = resultResponse.result;

      // 99: payment still pending, poll again
      if (99 == result) {
        // Each pending reply uses up one retry before the next query.
        if (activity.pollRetries > 0) {
          activity.pollRetries--;
          activity.payHandler.sendEmptyMessageDelayed(3, 3000L);
        } else {
          new AlertDialog.Builder(activity)
              .setTitle(R.string.client_title)
              .setIcon(R.drawable.title_icon)
              .setMessage(R.string.query_payresult_time_out)
              .setPositiveButton(R.string.btn_sure, new DelayRetryClickListener(this))
              .setNegativeButton(R.string.btn_cancel, new CancelPayDismissListener(this)).show();
        }
      } else if (0 == result) {
        dismiss();
        // Both the task's progress and dialog 1000 are closed before onPaySuccess runs.
        activity.dismissDialog(1000);
        activity.onPaySuccess();

      } else {
        dismiss();
        String errorMsg = resultResponse.errorMsg;
        new AlertDialog.Builder(activity).setTitle(R.string.client_title)
            .setIcon(R.drawable.title_icon).setMessage(errorMsg)
            .setPositiveButton(R.string.btn_sure, new DismissAndResetListener(this))
            .setCancelable(false).show();
      }
    } else if (baseResponse.retCode == -2) {
      activity.payHandler.sendEmptyMessageDelayed(3, 3000L);
    }
  }
}
