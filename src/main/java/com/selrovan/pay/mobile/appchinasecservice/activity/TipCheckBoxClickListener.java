/*
 * On click, saves the checkbox state under the "tip" preference, whether it is checked or not. It
 * then calls finishWithResult(-1) on the activity.
 */
package com.selrovan.pay.mobile.appchinasecservice.activity;

import android.view.View;
import android.widget.CheckBox;

final class TipCheckBoxClickListener implements View.OnClickListener {

  private PayActivity activity;
  private final CheckBox checkBox;

  TipCheckBoxClickListener(PayActivity activity, CheckBox checkBox) {
    this.activity = activity;
    this.checkBox = checkBox;
  }

  @Override
  public final void onClick(View paramView) {
    if (this.checkBox.isChecked()) {
      activity.prefs.putBoolean("tip", true);
    } else {
      activity.prefs.putBoolean("tip", false);
    }
    activity.finishWithResult(-1);
  }

}
