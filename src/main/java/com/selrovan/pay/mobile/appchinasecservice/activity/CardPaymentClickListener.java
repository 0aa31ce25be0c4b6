/*
 * Checks the card number and password the user typed for a prepaid card before showing the
 * confirmation dialog. The checks run in a fixed order and stop at the first failure with a toast:
 * empty fields, then length ranges for ordinary cards, then exact lengths for the TIANHONG card
 * code, then the activity's patterns. Only when every check passes are the amount, card name and
 * card code read at the activity's selected indexes and passed on. Back navigation is then turned
 * off.
 */
package com.selrovan.pay.mobile.appchinasecservice.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.selrovan.pay.mobile.appchinasecservice.R;

import java.util.ArrayList;

final class CardPaymentClickListener implements View.OnClickListener {
  private PayActivity activity;
  private final ArrayList cardCodes;
  private final ArrayList amounts;
  private final ArrayList cardNames;
  private final EditText cardNoInput;
  private final EditText cardPasswordInput;

  CardPaymentClickListener(PayActivity activity, EditText cardNoInput,
      EditText cardPasswordInput, ArrayList cardCodes, ArrayList amounts, ArrayList cardNames) {
    this.activity = activity;
    this.cardNoInput = cardNoInput;
    this.cardPasswordInput = cardPasswordInput;
    this.cardCodes = cardCodes;
    this.amounts = amounts;
    this.cardNames = cardNames;
  }

  @Override
  public final void onClick(View view) {
    String cardNo = this.cardNoInput.getText().toString();
    String cardPassword = this.cardPasswordInput.getText().toString();
    boolean isTianhong = false;
    // cardTypeIndex indexes cardCodes and cardNames, so all three lists must stay aligned.
    if ("TIANHONG".equals(cardCodes.get(activity.cardTypeIndex))) {
      isTianhong = true;
    }
    // An ordinary card's lengths must fall within the min to max range. A TIANHONG card must
    // instead match one of the two limits exactly: with number limits of 15 and 19, a 17-digit
    // number is rejected.
    if (TextUtils.isEmpty(cardNo)) {
      Toast.makeText(activity, R.string.pleast_input_id, Toast.LENGTH_SHORT).show();
    } else if (TextUtils.isEmpty(cardPassword)) {
      Toast.makeText(activity, R.string.pleast_input_pwd, Toast.LENGTH_SHORT).show();
    } else if ((cardNo.length() < activity.cardNoMinLength || cardNo.length() > activity.cardNoMaxLength)
        && !isTianhong) {
      Toast.makeText(activity, R.string.error_cardno, Toast.LENGTH_SHORT).show();
    } else if ((cardPassword.length() < activity.cardPwdMinLength || cardPassword.length() > activity.cardPwdMaxLength)
        && !isTianhong) {
      Toast.makeText(activity, R.string.error_cardpassword, Toast.LENGTH_SHORT).show();
    } else if (isTianhong
        && (cardNo.length() != activity.cardNoMinLength && cardNo.length() != activity.cardNoMaxLength)) {
      Toast.makeText(activity, R.string.error_cardno, Toast.LENGTH_SHORT).show();
    } else if (isTianhong &&
        (cardPassword.length() != activity.cardPwdMinLength && cardPassword.length() != activity.cardPwdMaxLength)) {
      Toast.makeText(activity, R.string.error_cardpassword, Toast.LENGTH_SHORT).show();
    } else if (isTianhong && ((cardNo.length() != activity.cardNoMinLength
            || cardPassword.length() != activity.cardPwdMinLength)
            && (cardNo.length() != activity.cardNoMaxLength || cardPassword.length() != activity.cardPwdMaxLength))) {
      // Reached by a TIANHONG card whose lengths each match a limit, but not the same limit, such
      // as the minimum number length with the maximum password length. Both lengths must be the
      // minimum, or both the maximum.
      Toast.makeText(activity, R.string.error_pwd_to_cardno, Toast.LENGTH_SHORT).show();
    } else if (activity.checkInput(activity.cardNoPattern, cardNo, "卡号")
        && activity.checkInput(activity.cardPwdPattern, cardPassword, "密码")) {
      int selectIndex = activity.amountIndex;
      // The amount string at amountIndex must parse as an integer, or Integer.valueOf throws
      // NumberFormatException.
      int amount = Integer.valueOf((String) amounts.get(selectIndex));
      String cardName = (String) cardNames.get(activity.cardTypeIndex);
      String cardCode = (String) cardCodes.get(activity.cardTypeIndex);
      // The fields are read again here; they hold the same text as cardNo and cardPassword above.
      String cardNumber = cardNoInput.getText().toString();
      String cardKey = cardPasswordInput.getText().toString();
      // The same amount is passed for both amount arguments.
      activity.showCardConfirmDialog(cardName, cardCode, cardNumber, cardKey, amount,
          amount);
      activity.canGoBack = false;
    }
  }
}
