package com.selrovan.pay.mobile.appchinasecservice;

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
         this.passwordField.setInputType(144);
      } else {
         this.passwordField.setInputType(129);
      }

   }
}
