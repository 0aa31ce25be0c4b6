/*
 * Holds the state of the security-question and payment-password setup flow, and starts it by
 * submitting a question query handled by QuestionListCallback. The callbacks and listeners fill
 * questionList and selectedQuestionIndex and set success. randomKey is read once in the
 * constructor from the tmpkeyfile preferences and later encrypts the password and the answer.
 */
package com.selrovan.pay.mobile.appchinasecservice;

import android.app.Activity;

import com.selrovan.pay.mobile.appchinasecservice.service.PayRequestManager;
import com.selrovan.pay.mobile.appchinasecservice.utils.PrefsStore;
import com.selrovan.pay.mobile.protocol.request.QueryQuestionRequest;

import java.util.ArrayList;

public final class QuestionLoader {

   boolean success;
   Activity activity;
   ArrayList questionList;
   PrefsStore prefs;
   String randomKey;
   int selectedQuestionIndex;
   private PrefsStore tmpPrefs;


   public QuestionLoader(Activity activity) {
      super();
      this.activity = activity;
      this.prefs = new PrefsStore(activity);
      this.tmpPrefs = new PrefsStore(this.activity, "tmpkeyfile");
      this.randomKey = this.tmpPrefs.getString2("DES_Random_Key");
   }

   public final boolean loadQuestions() {
      this.success = false;
     PayRequestManager.getInstance().submitRequest(this.activity, new QueryQuestionRequest(), new QuestionListCallback(this, this.activity));

      return this.success;
   }
}
