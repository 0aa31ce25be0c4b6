/*
 * Validates the card number and password for the card type at activity.cardTypeIndex, then opens
 * the card confirmation dialog with the selected amount. The length limits and patterns come from
 * activity fields that CardTypeSelectedListener or CarrierSelectedListener set when a type is
 * selected. The first failing check shows one toast and stops. On success canGoBack is cleared,
 * and DialogDismissClickListener is one place that sets it back to true.
 */
package com.selrovan.pay.mobile.appchinasecservice.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.selrovan.pay.mobile.appchinasecservice.R;

import java.util.ArrayList;

final class CardSubmitClickListener implements View.OnClickListener {
    private PayActivity activity;
    private final EditText passwordField;
    private final EditText cardNoField;
    private final ArrayList cardCodes;
    private final ArrayList amounts;
    private final ArrayList cardNames;

    CardSubmitClickListener(PayActivity payActivity, EditText passwordText,
            EditText cardNoText, ArrayList codes,
            ArrayList amountList, ArrayList names) {
        activity = payActivity;
        passwordField = passwordText;
        cardNoField = cardNoText;
        cardCodes = codes;
        amounts = amountList;
        cardNames = names;
    }

    @Override
    public final void onClick(View v) {
        // Trimmed text drives only the general length checks. Emptiness, the SZX rules and the
        // pattern checks use the raw text, so for non-SZX types a field of spaces passes the empty
        // check but fails the trimmed length check.
        String passwordProcessed = passwordField.getText().toString().trim();
        String cardNoProcessed = cardNoField.getText().toString().trim();
        String originalCardNo = cardNoField.getText().toString();
        String originalPassword = passwordField.getText().toString();
        boolean isSZX = "SZX".equals(cardCodes.get(activity.cardTypeIndex));
        if (TextUtils.isEmpty(originalCardNo)) {
            Toast.makeText(activity, R.string.pleast_input_id, Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(originalPassword)) {
            Toast.makeText(activity, R.string.pleast_input_pwd, Toast.LENGTH_SHORT).show();
        } else if ((cardNoProcessed.length() < activity.cardNoMinLength || cardNoProcessed.length() > activity.cardNoMaxLength) && !isSZX) {
            Toast.makeText(activity, R.string.error_cardno, Toast.LENGTH_SHORT).show();
        } else if ((passwordProcessed.length() < activity.cardPwdMinLength || passwordProcessed.length() > activity.cardPwdMaxLength) && !isSZX) {
            Toast.makeText(activity, R.string.error_cardpassword, Toast.LENGTH_SHORT).show();
        } else if (isSZX && originalCardNo.length() != 10 && originalCardNo.length() != 16 && originalCardNo.length() != 17) {
            Toast.makeText(activity, R.string.error_cardno, Toast.LENGTH_SHORT).show();
        } else if (isSZX && originalPassword.length() != 8 && originalPassword.length() != 17 && originalPassword.length() != 18 && originalPassword.length() != 21) {
            Toast.makeText(activity, R.string.error_cardpassword, Toast.LENGTH_SHORT).show();
        } else if (isSZX && (originalCardNo.length() != 17 || originalPassword.length() != 18) && (originalCardNo.length() != 10 || originalPassword.length() != 8) && (originalCardNo.length() != 16 || originalPassword.length() != 17) && (originalCardNo.length() != 16 || originalPassword.length() != 21)) {
            // SZX cards only accept fixed pairs of number and password lengths
            Toast.makeText(activity, R.string.error_pwd_to_cardno, Toast.LENGTH_SHORT).show();
        } else {
            boolean patternsMatch = true;
            // The password pattern is checked only if the card number pattern matches, because the
            // || stops at the first failure.
            if (!activity.checkInput(activity.cardNoPattern, originalCardNo, "卡号") || !activity.checkInput(activity.cardPwdPattern, originalPassword, "密码")) {
                patternsMatch = false;
            }
            if (patternsMatch) {
                // amountIndex indexes amounts. Integer.valueOf throws if that entry is not numeric.
                int selected = activity.amountIndex;
                int amount = Integer.valueOf((String) amounts.get(selected));
                // The untrimmed field texts are sent, and amount fills both amount arguments.
                activity.showCardConfirmDialog((String) cardNames.get(activity.cardTypeIndex), (String) cardCodes.get(activity.cardTypeIndex), cardNoField.getText().toString(), passwordField.getText().toString(), amount, amount);
                activity.canGoBack = false;
            }
        }
    }
}
