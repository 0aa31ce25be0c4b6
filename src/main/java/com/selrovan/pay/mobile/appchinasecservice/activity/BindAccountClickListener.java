/*
 * Shows a confirmation tip before an account is bound. It inflates the smsreg_tip layout into a
 * StyledDialog and fills the tip text from bind_account_tip, followed by two line breaks. The
 * confirm button is wired to DismissAndBindListener and the cancel button to
 * DismissOwnDialogListener.
 */
package com.selrovan.pay.mobile.appchinasecservice.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selrovan.pay.mobile.appchinasecservice.R;
import com.selrovan.pay.mobile.appchinasecservice.ui.StyledDialog;

final class BindAccountClickListener implements View.OnClickListener {
  
  private PayActivity activity;

  BindAccountClickListener(PayActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    // The dialog is created first so that both button listeners built below hold this same
    // instance and can close it.
    final StyledDialog dialog = new StyledDialog(activity, (byte) 0);
    LayoutInflater inflater = activity.getLayoutInflater();
    View tipView = inflater.inflate(R.layout.smsreg_tip, null);
    TextView tv = (TextView) tipView.findViewById(R.id.tv_tip);
    StringBuilder sb = new StringBuilder();
    sb.append(activity.getString(R.string.bind_account_tip)).append("\n").append("\n");
    tv.setText(sb.toString());

    Button confirmButton = (Button) tipView.findViewById(R.id.btn_sure);
    confirmButton.setOnClickListener(new DismissAndBindListener(activity, dialog));
    Button cancelButton = (Button) tipView.findViewById(R.id.btn_cancel);
    cancelButton.setOnClickListener(new DismissOwnDialogListener(activity, dialog));

    dialog.setContentView(tipView);
    dialog.setCancelable(false);
    dialog.show();
    
  }

}
