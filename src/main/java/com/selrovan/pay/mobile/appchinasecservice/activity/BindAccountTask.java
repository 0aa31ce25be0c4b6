/*
 * Processes the server reply to an account-binding request, shown under the binding_account
 * progress message. Return code 113 means binding isn't finished: it posts message 2 to payHandler
 * after 3 seconds while pollRetries lasts, then offers a retry or cancel dialog. Code 0 records
 * the bound balance, refreshes the options and the price, and goes on to payment or to loading the
 * phone, depending on payType. Code 118 loads questions and confirms registration. Any other code
 * dismisses the progress and reports a system error.
 */
package com.selrovan.pay.mobile.appchinasecservice.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import com.selrovan.pay.mobile.appchinasecservice.QuestionLoader;
import com.selrovan.pay.mobile.appchinasecservice.R;
import com.selrovan.pay.mobile.appchinasecservice.progress.ProgressTaskBase;
import com.selrovan.pay.mobile.response.AccountBalanceResponse;
import com.selrovan.pay.mobile.response.BaseResponse;

final class BindAccountTask extends ProgressTaskBase {


  final PayActivity activity;

  BindAccountTask(PayActivity activity, Activity paramActivity) {
    super(paramActivity, R.string.binding_account);
    this.activity = activity;
  }

  @Override
  public final void onResult(BaseResponse baseResponse) {
    super.onResult(baseResponse);

    if (113 == baseResponse.retCode) {

      // Each pending reply uses up one retry. Once pollRetries reaches 0, the user chooses whether
      // to keep waiting or cancel.
      if (activity.pollRetries > 0) {
        activity.pollRetries--;
        activity.payHandler.sendEmptyMessageDelayed(2, 3000L);
      } else {
        new AlertDialog.Builder(activity)
            .setTitle(R.string.client_title)
            .setIcon(R.drawable.title_icon)
            .setMessage(R.string.bind_account_time_out)
            .setPositiveButton(R.string.btn_sure, new DelayedRetryListener(this))
            .setNegativeButton(R.string.btn_cancel, new CancelPayListener(this)).show();
      }
      // Without this return, a 113 reply would also fall into the final else branch and show the
      // system error dialog.
      return;
    }

    if (baseResponse.retCode == 0) {
      // Assumes a retCode 0 response is an AccountBalanceResponse.
      AccountBalanceResponse amountResponse = (AccountBalanceResponse) baseResponse;

      activity.hasBalance = true;
      activity.setCardChargePending();
      int amount = amountResponse.amount;
      activity.onCardCharged(amount, false);
      activity.bindBalanceOptions();
      activity.updatePriceDisplay();
      // A payType of -1 goes on to balance payment and -3 loads the user's phone. Any other type
      // stops after the refresh above.
      if (activity.payType == -1) {
        activity.balanceView.setVisibility(View.VISIBLE);
        activity.refreshButton.setVisibility(View.VISIBLE);
        // If the balance cannot cover finalPrice, the recharge page is shown instead of paying.
        if (activity.finalPrice > activity.balanceAmount) {
          activity.showBalanceNotEnough();
        } else {
          // When useKey is set, the same rule as PasswordSubmitClickListener applies: after
          // trimming, the password must be 6 to 20 characters, so a 5-character entry stops here
          // with error_password2.
          if (activity.useKey) {
            activity.password = activity.passwordInput.getText().toString().trim();
            if (("".equals(activity.password)) || (activity.password == null)) {
              activity.passwordInput.requestFocus();
              Toast.makeText(activity, R.string.input_password, Toast.LENGTH_SHORT).show();
              return;
            } else if (activity.password.length() < 6
                || activity.password.length() > 20) {
              activity.passwordInput.requestFocus();
              Toast.makeText(activity, R.string.error_password2, Toast.LENGTH_SHORT).show();
              return;
            }
          }
          activity.dismissDialog(1000);
          activity.startPayment();
        }
      } else if (activity.payType == -3) {
        activity.loadUserPhone();
      }
    } else if (118 == baseResponse.retCode) {
      QuestionLoader loader = new QuestionLoader(activity);
      // The success dialog is shown only when loadQuestions returns true. Otherwise nothing more
      // is shown for this reply.
      boolean loaded = loader.loadQuestions();
      if (loaded) {
        new AlertDialog.Builder(activity)
            .setTitle(R.string.client_title)
            .setIcon(R.drawable.title_icon)
            .setMessage(R.string.register_succ)
            .setPositiveButton(R.string.btn_sure, new BindSuccessConfirmListener(this))
            .setCancelable(false).show();
      }
    } else {
      dismiss();
      new AlertDialog.Builder(activity).setTitle(R.string.client_title)
          .setIcon(R.drawable.title_icon).setMessage(R.string.bind_system_error)
          .setPositiveButton(R.string.btn_sure, new NoopDialogClickListener(this))
          .setCancelable(false).show();
    }
  }
}
