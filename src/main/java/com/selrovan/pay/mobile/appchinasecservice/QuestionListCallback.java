/*
 * Handles the response to the security-question query started by QuestionLoader.loadQuestions.
 * When the response carries at least one question, it stores the list on the loader and builds a
 * non-cancelable dialog. In that dialog the user enters a payment password, picks a question from
 * a spinner and types an answer. The spinner listener writes the chosen index back to the loader,
 * and the OK and cancel buttons hand off to SetPasswordListener and DialogCancelListener, which
 * reach the loader through this callback. Any other response shows a toast and clears the loader's
 * success flag.
 */
package com.selrovan.pay.mobile.appchinasecservice;

import android.app.Activity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.selrovan.pay.mobile.appchinasecservice.progress.ProgressTaskBase;
import com.selrovan.pay.mobile.appchinasecservice.ui.StyledDialog;
import com.selrovan.pay.mobile.model.QuestionInfo;
import com.selrovan.pay.mobile.response.BaseResponse;
import com.selrovan.pay.mobile.response.QueryQuestionResponse;

import java.util.ArrayList;
import java.util.Iterator;

final class QuestionListCallback extends ProgressTaskBase {
   /**
    * The loader whose activity, prefs, questionList, randomKey, selectedQuestionIndex and success
    * fields the listeners created here read or write through this reference.
    */
   final QuestionLoader owner;

   QuestionListCallback(QuestionLoader owner, Activity activity) {
      super(activity, R.string.getting_questtionlist);
      this.owner = owner;
   }

   @Override
   public final void onResult(BaseResponse response) {
      super.onResult(response);
      if(response instanceof QueryQuestionResponse) {
         QueryQuestionResponse questionResponse = (QueryQuestionResponse)response;
         // A question count of zero or less is handled the same way as a response of the wrong
         // type: a toast and a failed flow.
         if(questionResponse.questionNum > 0) {
            owner.questionList = questionResponse.questionList;
            final StyledDialog dialog = new StyledDialog(this.owner.activity, (byte) 0);
            View view = owner.activity.getLayoutInflater().inflate(R.layout.pay_password, null);
            TextView tipView = (TextView)view.findViewById(R.id.tv_tip);
            String promotionTip;
            // Any exception while reading the stored promotion tip falls back to an empty string.
            // The tip area then shows only the welcome words followed by two line breaks.
            try {
               promotionTip = this.owner.prefs.getStringWithDefault("RegPromotionTip", "");
            } catch (Exception e) {
               promotionTip = "";
            }

            tipView.setText(this.owner.activity.getString(R.string.welcome_words) + "\n\n" + promotionTip);
            EditText passwordField = (EditText)view.findViewById(R.id.et_password);
            CheckBox showPwdBox = (CheckBox)view.findViewById(R.id.cb_showpwd);
            showPwdBox.setChecked(false);
            showPwdBox.setOnCheckedChangeListener(new PasswordVisibilityListener(this, passwordField));
            Spinner spinner = (Spinner)view.findViewById(R.id.snr_question_list);
            // Labels are added in iteration order, so each spinner position matches the same index
            // in questionList. SetPasswordListener relies on this to turn the selected position
            // back into a QuestionInfo.
            ArrayList list = new ArrayList();
            list.clear();
            if(owner.questionList != null && !owner.questionList.isEmpty()) {
               for (Iterator iterator = owner.questionList.iterator(); iterator
                     .hasNext();) {
                  final QuestionInfo question = (QuestionInfo) iterator
                        .next();
                  list.add(question.question);
               }
            }

            ArrayAdapter adapter = new ArrayAdapter<Object>(this.owner.activity, R.layout.spinner_selected_view, list);
            adapter.setDropDownViewResource(R.layout.spinner_item_view);
            spinner.setAdapter(adapter);
            spinner.setOnItemSelectedListener(new QuestionSelectListener(this));
            EditText answerField = (EditText)view.findViewById(R.id.et_pwdq_ans);
            Button okButton = (Button)view.findViewById(R.id.btn_sure);
            okButton.setOnClickListener(new SetPasswordListener(this, passwordField, answerField, dialog));
            Button cancelButton = (Button)view.findViewById(R.id.btn_cancel);
            cancelButton.setOnClickListener(new DialogCancelListener(this, dialog));
            dialog.setContentView(view);
            dialog.setCancelable(false);
            dialog.show();
         } else {
            Toast.makeText(owner.activity, R.string.no_question_list,Toast.LENGTH_SHORT).show();
            owner.success = false;
         }
      } else {
         Toast.makeText(owner.activity, R.string.no_question_list,Toast.LENGTH_SHORT).show();
         owner.success = false;
      }

   }
}
