package com.selrovan.pay.mobile.appchinasecservice.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.selrovan.pay.mobile.appchinasecservice.R;

import java.util.ArrayList;

/**
 * Checks the entered card number and password for the selected card, then submits the card
 * payment.
 */
final class CardSubmitClickListener implements View.OnClickListener {
    private PayActivity activity;
    private final EditText cardNoField;
    private final EditText passwordField;
    private final ArrayList cardCodes;
    private final ArrayList amounts;
    private final ArrayList cardValues;

    CardSubmitClickListener(PayActivity payActivity, EditText cardNoText,
            EditText passwordText, ArrayList codes,
            ArrayList amountList, ArrayList values) {
        activity = payActivity;
        cardNoField = cardNoText;
        passwordField = passwordText;
        cardCodes = codes;
        amounts = amountList;
        cardValues = values;
    }

    @Override
    public final void onClick(View v) {
        String cardNoProcessed = cardNoField.getText().toString().trim();
        String passwordProcessed = passwordField.getText().toString().trim();
        String originalPassword = passwordField.getText().toString();
        String originalCardNo = cardNoField.getText().toString();
        // SZX skips the per-card ranges and uses its own fixed length pairs below.
        boolean isSZX = "SZX".equals((String) cardCodes.get(activity.spareStatus));
        // Emptiness and the SZX lengths use the untrimmed text, while the per-card ranges use the
        // trimmed text.
        if (TextUtils.isEmpty(originalPassword)) {
            Toast.makeText(activity, R.string.pleast_input_id, Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(originalCardNo)) {
            Toast.makeText(activity, R.string.pleast_input_pwd, Toast.LENGTH_SHORT).show();
        } else if ((passwordProcessed.length() < activity.retryCount || passwordProcessed.length() > activity.spareCounter) && !isSZX) {
            Toast.makeText(activity, R.string.error_cardno, Toast.LENGTH_SHORT).show();
        } else if ((cardNoProcessed.length() < activity.spareCode || cardNoProcessed.length() > activity.spareIndex) && !isSZX) {
            Toast.makeText(activity, R.string.error_cardpassword, Toast.LENGTH_SHORT).show();
        } else if (isSZX && originalPassword.length() != 10 && originalPassword.length() != 16 && originalPassword.length() != 17) {
            Toast.makeText(activity, R.string.error_cardno, Toast.LENGTH_SHORT).show();
        } else if (isSZX && originalCardNo.length() != 8 && originalCardNo.length() != 17 && originalCardNo.length() != 18 && originalCardNo.length() != 21) {
            Toast.makeText(activity, R.string.error_cardpassword, Toast.LENGTH_SHORT).show();
        } else if (isSZX && (originalPassword.length() != 17 || originalCardNo.length() != 18) && (originalPassword.length() != 10 || originalCardNo.length() != 8) && (originalPassword.length() != 16 || originalCardNo.length() != 17) && (originalPassword.length() != 16 || originalCardNo.length() != 21)) {
            // SZX cards only accept fixed pairs of number and password lengths
            Toast.makeText(activity, R.string.error_pwd_to_cardno, Toast.LENGTH_SHORT).show();
        } else {
            boolean isIdLengthValid = true;
            // cardNoPattern is matched against the password text and cardPwdPattern against the
            // card number text.
            if (!activity.checkInput(activity.cardNoPattern, originalPassword, "卡号") || !activity.checkInput(activity.cardPwdPattern, originalCardNo, "密码")) {
                isIdLengthValid = false;
            }
            if (isIdLengthValid) {
                // spareLevel indexes amounts. Integer.valueOf throws if that entry is not numeric.
                int selected = activity.spareLevel;
                int maxValue = Integer.valueOf((String) amounts.get(selected));
                // The untrimmed field texts are sent, and maxValue fills both amount arguments.
                activity.showCardConfirmDialog((String) cardValues.get(activity.spareStatus), (String) cardCodes.get(activity.spareStatus), passwordField.getText().toString(), cardNoField.getText().toString(), maxValue, maxValue);
                // Back navigation stays off until DialogDismissClickListener turns it on again.
                activity.canGoBack = false;
            }
        }
    }
}
