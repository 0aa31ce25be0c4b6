package com.selrovan.pay.mobile.appchinasecservice.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.selrovan.pay.mobile.appchinasecservice.R;

import java.util.ArrayList;

/**
 * Checks a charge card number and password against the selected card type's length bounds, then
 * submits the card payment.
 */
final class CardPaymentClickListener implements View.OnClickListener {
  private PayActivity activity;
  private final ArrayList bankNames;
  private final ArrayList feeValues;
  private final ArrayList channelCodes;
  private final EditText cardNoInput;
  private final EditText cardPasswordInput;

  CardPaymentClickListener(PayActivity activity, EditText cardNoInput,
      EditText cardPasswordInput, ArrayList bankNames, ArrayList feeValues, ArrayList channelCodes) {
    this.activity = activity;
    this.cardNoInput = cardNoInput;
    this.cardPasswordInput = cardPasswordInput;
    this.bankNames = bankNames;
    this.feeValues = feeValues;
    this.channelCodes = channelCodes;
  }

  @Override
  public final void onClick(View paramView) {
    String cardNo = this.cardNoInput.getText().toString();
    String cardPassword = this.cardPasswordInput.getText().toString();
    boolean isTianhong = false;
    // spareStatus indexes bankNames and channelCodes, so all three lists must stay aligned.
    if ("TIANHONG".equals((String) bankNames.get(activity.spareStatus))) {
      isTianhong = true;
    }
    if (TextUtils.isEmpty(cardNo)) {
      Toast.makeText(activity, R.string.pleast_input_id, Toast.LENGTH_SHORT).show();
    } else if (TextUtils.isEmpty(cardPassword)) {
      Toast.makeText(activity, R.string.pleast_input_pwd, Toast.LENGTH_SHORT).show();
    } else if ((cardNo.length() < activity.retryCount || cardNo.length() > activity.spareCounter)
        && !isTianhong) {
      Toast.makeText(activity, R.string.error_cardno, Toast.LENGTH_SHORT).show();
    } else if ((cardPassword.length() < activity.spareCode || cardPassword.length() > activity.spareIndex)
        && !isTianhong) {
      Toast.makeText(activity, R.string.error_cardpassword, Toast.LENGTH_SHORT).show();
    } else if (isTianhong
        && (cardNo.length() != activity.retryCount && cardNo.length() != activity.spareCounter)) {
      Toast.makeText(activity, R.string.error_cardno, Toast.LENGTH_SHORT).show();
    } else if (isTianhong &&
        (cardPassword.length() != activity.spareCode && cardPassword.length() != activity.spareIndex)) {
      Toast.makeText(activity, R.string.error_cardpassword, Toast.LENGTH_SHORT).show();
    } else if (isTianhong && ((cardNo.length() != activity.retryCount
            || cardPassword.length() != activity.spareCode)
            && (cardNo.length() != activity.spareCounter || cardPassword.length() != activity.spareIndex))) {
      Toast.makeText(activity, R.string.error_pwd_to_cardno, Toast.LENGTH_SHORT).show();
    } else if (activity.checkInput(activity.cardNoPattern, cardNo, "卡号")
        && activity.checkInput(activity.cardPwdPattern, cardPassword, "密码")) {
      int selectIndex = activity.spareLevel;
      // The fee string at spareLevel must parse as an integer, or Integer.valueOf throws
      // NumberFormatException.
      int amount = Integer.valueOf((String) feeValues.get(selectIndex));
      String chargeCardName = (String) channelCodes.get(activity.spareStatus);
      String chargecardDesc = (String) bankNames.get(activity.spareStatus);
      String cardNumber = cardNoInput.getText().toString();
      String cardKey = cardPasswordInput.getText().toString();
      activity.showCardConfirmDialog(chargeCardName, chargecardDesc, cardNumber, cardKey, amount,
          amount);
      // Back navigation stays blocked until a card task result sets canGoBack true again.
      activity.canGoBack = false;
    }
  }
}
