/*
 * Validates the setup dialog's input when OK is pressed, then submits it. After trimming, the
 * password must be 6 to 20 ASCII letters or digits and the answer 2 to 20 characters. Each failure
 * shows a message and moves focus to the rejected field while the dialog stays open. Valid input
 * is DES-encrypted with the loader's randomKey and sent with the selected question id as a
 * 3-parameter ParamListRequest handled by SetPasswordCallback.
 */
package com.selrovan.pay.mobile.appchinasecservice;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.selrovan.pay.mobile.appchinasecservice.service.PayRequestManager;
import com.selrovan.pay.mobile.appchinasecservice.ui.DialogHelper;
import com.selrovan.pay.mobile.appchinasecservice.ui.StyledDialog;
import com.selrovan.pay.mobile.appchinasecservice.utils.DesProxy;
import com.selrovan.pay.mobile.model.AccountParams;
import com.selrovan.pay.mobile.model.QuestionInfo;
import com.selrovan.pay.mobile.protocol.request.ParamListRequest;

final class SetPasswordListener implements View.OnClickListener {
   private final EditText answerField;
   private final StyledDialog dialog;
   /**
    * Read by SetPasswordCallback, which reaches the QuestionLoader through owner.owner.
    */
   final QuestionListCallback owner;
   private final EditText passwordField;

   SetPasswordListener(QuestionListCallback owner, EditText passwordField, EditText answerField, StyledDialog dialog) {
      this.owner = owner;
      this.passwordField = passwordField;
      this.answerField = answerField;
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View view) {
      String password = this.passwordField.getText().toString().trim();
      if(TextUtils.isEmpty(password)) {
         DialogHelper.showMessage(this.owner.owner.activity, this.owner.owner.activity.getString(R.string.error_password1));
         this.passwordField.requestFocus();
      } else if(password.length() >= 6 && password.length() <= 20) {
         // Cleared at the first character outside allowedChars. For example, "pass_word1" has a
         // valid length but fails at the underscore.
         byte ok = 1;
         String allowedChars = "1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";

         for(int i = 0; i < password.length(); ++i) {
            String ch = "" + password.charAt(i);
            if(!allowedChars.contains(ch)) {
               ok = 0;
               break;
            }
         }

         if(ok == 0) {
            DialogHelper.showMessage(this.owner.owner.activity, this.owner.owner.activity.getString(R.string.error_password4));
            this.passwordField.requestFocus();
         } else {
            String answer = this.answerField.getText().toString().trim();
            if(TextUtils.isEmpty(answer)) {
               DialogHelper.showMessage(this.owner.owner.activity, this.owner.owner.activity.getString(R.string.ans_pwdq_tip));
               this.answerField.requestFocus();
            } else if(answer.length() >= 2 && answer.length() <= 20) {
               ParamListRequest request = new ParamListRequest();
               request.resetUserType();
               request.setParamNum(3);
               AccountParams accountParams = new AccountParams();

               // An exception during encryption or the question lookup leaves the remaining fields
               // unset, and the request is sent with whatever was filled in.
               try {
                  accountParams.payPwd = DesProxy.encryptEcb(password, this.owner.owner.randomKey);
                  // selectedQuestionIndex is the spinner position, which equals the index in
                  // questionList because the spinner labels were built in list order.
                  accountParams.questionId = ((QuestionInfo)this.owner.owner.questionList.get(this.owner.owner.selectedQuestionIndex)).questionId;
                  accountParams.pwdAns = DesProxy.encryptEcb(answer, this.owner.owner.randomKey);
               } catch (Exception e) {
                  ;
               }

               request.setParamBlock(accountParams);
               PayRequestManager.getInstance().submitRequest(this.owner.owner.activity, request, new SetPasswordCallback(this, this.owner.owner.activity, this.dialog));
            } else {
               DialogHelper.showMessage(this.owner.owner.activity, this.owner.owner.activity.getString(R.string.ans_pwdq_errinfo));
               this.answerField.requestFocus();
            }
         }
      } else {
         DialogHelper.showMessage(this.owner.owner.activity, this.owner.owner.activity.getString(R.string.error_password2));
         this.passwordField.requestFocus();
      }
   }
}
