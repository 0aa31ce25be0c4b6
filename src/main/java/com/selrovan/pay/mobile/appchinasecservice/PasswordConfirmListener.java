/*
 * Validates the login password typed into the dialog from SecureSession.showPasswordDialog. The
 * trimmed text is first stored in the session's public password field. It is then checked to be
 * non-empty, 6 to 20 characters long, and made only of ASCII letters and digits. Any failure shows
 * a message and reopens the dialog with the same listener. Success continues to checkDeviceStatus,
 * which encrypts that stored password into the auth request.
 */
package com.selrovan.pay.mobile.appchinasecservice;

import android.content.DialogInterface;
import android.widget.EditText;

import com.selrovan.pay.mobile.appchinasecservice.ui.DialogHelper;

final class PasswordConfirmListener implements DialogInterface.OnClickListener {
   private final EditText passwordField;
   private final ResultListener listener;
   private SecureSession client;

   PasswordConfirmListener(SecureSession client, EditText passwordField, ResultListener listener) {
      this.client = client;
      this.passwordField = passwordField;
      this.listener = listener;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      // Cleared at the first character outside allowedChars. For example, "abc12!" passes the
      // length check but fails at '!', so the dialog is shown again.
      byte ok = 1;
      this.client.password = this.passwordField.getText().toString().trim();
      if(this.client.password != null && !"".equals(this.client.password)) {
         if(this.client.password.length() >= 6 && this.client.password.length() <= 20) {
            String allowedChars = "1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";

            for(int i = 0; i < this.client.password.length(); ++i) {
               String ch = "" + this.client.password.charAt(i);
               if(!allowedChars.contains(ch)) {
                  ok = 0;
                  break;
               }
            }

            if(ok == 0) {
               DialogHelper.showMessage(this.client.activity, this.client.activity.getString(R.string.error_password4));
               this.client.showPasswordDialog(this.listener);
            } else {
               this.client.checkDeviceStatus(this.listener);
            }
         } else {
            DialogHelper.showMessage(this.client.activity, this.client.activity.getString(R.string.error_password2));
            this.client.showPasswordDialog(this.listener);
         }
      } else {
         DialogHelper.showMessage(this.client.activity, "请输入交易密码");
         this.client.showPasswordDialog(this.listener);
      }
   }
}
