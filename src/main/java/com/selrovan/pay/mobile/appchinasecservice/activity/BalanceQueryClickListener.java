/*
 * Handles a click that refreshes the account balance. When NetworkUtils reports a connection, it
 * submits an AccountListRequest through the shared PayRequestManager, with a
 * BalanceRefreshCallback that shows a waiting message. Otherwise it shows an alert that explains
 * the network problem.
 */
package com.selrovan.pay.mobile.appchinasecservice.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;

import com.selrovan.pay.mobile.appchinasecservice.R;
import com.selrovan.pay.mobile.appchinasecservice.service.PayRequestManager;
import com.selrovan.pay.mobile.appchinasecservice.utils.NetworkUtils;
import com.selrovan.pay.mobile.protocol.request.AccountListRequest;

final class BalanceQueryClickListener implements View.OnClickListener {
  
  final PayActivity activity;
  
  BalanceQueryClickListener(PayActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View viewParam) {
    boolean isNetworkOk = NetworkUtils.isNetworkConnected(activity);
    if (isNetworkOk) {
      // The callback gets this listener, the activity and the progress text, so it can reach both
      // when the reply arrives.
      PayRequestManager.getInstance().submitRequest(activity, new AccountListRequest(),
          new BalanceRefreshCallback(this, activity, "正在获取当前余额，请稍侯..."));
    } else {
      AlertDialog.Builder builder = new AlertDialog.Builder(activity);
      builder.setTitle(R.string.client_title);
      builder.setIcon(R.drawable.title_icon);
      builder.setMessage(R.string.network_unconnent);
      // The alert can't be cancelled, so it closes only through its single confirm button.
      builder.setCancelable(false);
      builder.setNegativeButton(R.string.btn_sure, new NoOpRetryDialogListener(this));
      Dialog dialog = builder.create();
      dialog.show();
    }
  }

}
