/*
 * Checks the payment password when the activity's useKey flag asks for one, and then starts
 * payment.
 */
package com.selrovan.pay.mobile.appchinasecservice.activity;

import android.view.View;
import android.widget.Toast;

import com.selrovan.pay.mobile.appchinasecservice.R;

final class PasswordSubmitClickListener implements View.OnClickListener {

  private PayActivity activity;

  PasswordSubmitClickListener(PayActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    if (activity.useKey) {
      // The trimmed text must be non-empty and 6 to 20 characters long. For example, "  12345 "
      // trims to 5 characters, so it is rejected and focus goes back to the field.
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
    activity.startPayment();
  }

}
