/*
 * Switches the password field in the setup dialog between readable and masked input whenever the
 * show-password checkbox changes.
 */
package com.selrovan.pay.mobile.appchinasecservice;

import android.text.InputType;
import android.widget.CompoundButton;
import android.widget.EditText;

final class PasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {
   private QuestionListCallback owner;
   private final EditText passwordField;

   PasswordVisibilityListener(QuestionListCallback owner, EditText passwordField) {
      this.owner = owner;
      this.passwordField = passwordField;
   }

   @Override
   public final void onCheckedChanged(CompoundButton button, boolean showPwd) {
      if(showPwd) {
         this.passwordField.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
      } else {
         // Unchecking restores the text class combined with the password variation, so the typed
         // characters are masked again.
         this.passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
      }

   }
}
