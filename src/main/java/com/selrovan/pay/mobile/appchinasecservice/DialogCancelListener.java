/*
 * Handles the cancel button of the password-setup dialog built by QuestionListCallback. It closes
 * the dialog and marks the owning QuestionLoader's flow as not successful.
 */
package com.selrovan.pay.mobile.appchinasecservice;

import android.view.View;

import com.selrovan.pay.mobile.appchinasecservice.ui.StyledDialog;

final class DialogCancelListener implements View.OnClickListener {
   private final StyledDialog dialog;
   private QuestionListCallback owner;

   DialogCancelListener(QuestionListCallback owner, StyledDialog dialog) {
      this.owner = owner;
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View view) {
      this.dialog.dismiss();
      this.owner.owner.success = false;
   }
}
