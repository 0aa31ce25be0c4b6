/*
 * Handles the response to the payment-password request sent by SetPasswordListener. Return code 0
 * marks the QuestionLoader flow as successful and closes the setup dialog. Otherwise a toast shows
 * the server error message, or a connection message for a null response, and the dialog stays open
 * for another try.
 */
package com.selrovan.pay.mobile.appchinasecservice;

import android.app.Activity;
import android.widget.Toast;

import com.selrovan.pay.mobile.appchinasecservice.progress.ProgressTaskBase;
import com.selrovan.pay.mobile.appchinasecservice.ui.StyledDialog;
import com.selrovan.pay.mobile.response.BaseResponse;

final class SetPasswordCallback extends ProgressTaskBase {
   private SetPasswordListener clickListener;
   private final StyledDialog dialog;

   SetPasswordCallback(SetPasswordListener listener, Activity activity, StyledDialog dialog) {
      super(activity, R.string.pay_password_setting);
      this.clickListener = listener;
      this.dialog = dialog;
   }

   @Override
   public final void onResult(BaseResponse response) {
      super.onResult(response);
      if(response != null && response.retCode == 0) {
         this.clickListener.owner.owner.success = true;
         this.dialog.dismiss();
      } else {
         Toast.makeText(this.clickListener.owner.owner.activity, response != null ? response.errorMsg
               : this.clickListener.owner.owner.activity.getString(R.string.network_unconnent), Toast.LENGTH_SHORT).show();
      }

   }

   @Override
   public final void onStart() {
   }
}
