/*
 * Records the spinner position chosen in the setup dialog on the QuestionLoader, falling back to
 * index 0 when nothing is selected. SetPasswordListener uses this index to look up the matching
 * question id.
 */
package com.selrovan.pay.mobile.appchinasecservice;

import android.view.View;
import android.widget.AdapterView;

final class QuestionSelectListener implements AdapterView.OnItemSelectedListener {
   private QuestionListCallback owner;

   QuestionSelectListener(QuestionListCallback owner) {
      this.owner = owner;
   }

   @Override
   public final void onItemSelected(AdapterView parent, View view, int position, long id) {
      this.owner.owner.selectedQuestionIndex = position;
   }

   @Override
   public final void onNothingSelected(AdapterView parent) {
      this.owner.owner.selectedQuestionIndex = 0;
   }
}
