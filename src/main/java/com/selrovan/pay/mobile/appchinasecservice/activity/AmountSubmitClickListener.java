/*
 * Validates the recharge amount typed on the bank page as a whole part and a fraction field, and
 * converts it to hundredths. If the input is valid and the network is up, it sends a
 * BankAmountRequest for the bank picked in the spinner through the PayRequestManager instance.
 * Results pass through PayActivity fields: rechargeAmount, bankCode and wapUrlTask are set here
 * for later steps. Invalid input only shows a toast, and a missing network shows a non-cancelable
 * alert instead of sending.
 */
package com.selrovan.pay.mobile.appchinasecservice.activity;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.selrovan.pay.mobile.appchinasecservice.R;
import com.selrovan.pay.mobile.appchinasecservice.service.PayRequestManager;
import com.selrovan.pay.mobile.appchinasecservice.utils.NetworkUtils;
import com.selrovan.pay.mobile.protocol.request.BankAmountRequest;

import java.util.ArrayList;

final class AmountSubmitClickListener implements View.OnClickListener {
    final PayActivity activity;
    private final EditText amountField;
    private final EditText fractionField;
    private final Spinner spinner;
    /**
     * Bank codes in spinner order; each entry is cast to String when it is read.
     */
    private final ArrayList bankCodes;

    AmountSubmitClickListener(PayActivity payActivity, EditText amountText,
            EditText fractionText, Spinner bankSpinner,
            ArrayList values) {
        activity = payActivity;
        amountField = amountText;
        fractionField = fractionText;
        spinner = bankSpinner;
        bankCodes = values;
    }

    @Override
    public final void onClick(View v) {
        boolean valid = true;
        String amountStr = amountField.getText().toString();
        String fractionStr = fractionField.getText().toString();
        // Both fields empty is rejected. One empty field alone is allowed, and an empty whole part
        // is read as 0.
        if (TextUtils.isEmpty(amountStr) && TextUtils.isEmpty(fractionStr)) {
            valid = false;
            Toast.makeText(activity, activity.getString(R.string.input_amount_null_error), Toast.LENGTH_SHORT).show();
        } else {
            if (TextUtils.isEmpty(amountStr)) {
                amountStr = "0";
            }
            // amountLength is reused as a flag: it is 1 only when the whole part has two or more
            // characters and starts with a zero. For example "05" fails, while "0" and "50" pass.
            int amountLength = amountStr.length();
            if (amountLength == 1) {
                amountLength = 0;
            } else {
                amountLength = (amountLength > 1 && amountStr.startsWith("0")) ? 1 : 0;
            }
            if (amountLength != 0) {
                valid = false;
                Toast.makeText(activity, activity.getString(R.string.input_amount_format_error), Toast.LENGTH_SHORT).show();
            } else {
                int wholeAmount = Integer.parseInt(amountStr);
                int fractionValue = 0;
                if (TextUtils.isEmpty(fractionStr)) {
                    fractionValue = 0;
                } else if (fractionStr.length() == 1) {
                    fractionValue = Integer.parseInt(fractionStr) * 10;
                } else {
                    fractionValue = Integer.parseInt(fractionStr);
                }
                // The total is in hundredths: whole 12 with fraction "5" gives 1250. 10000 is an
                // inclusive upper limit, so 100 with no fraction passes while 100.01 (10001)
                // fails. A total of 0 falls to the last branch.
                if (100 * wholeAmount + fractionValue > 10000) {
                    valid = false;
                    Toast.makeText(activity, activity.getString(R.string.input_amount_big_error), Toast.LENGTH_SHORT).show();
                } else if (100 * wholeAmount + fractionValue != 0) {
                    // rechargeAmount is the amount in hundredths, sent with BankAmountRequest.
                    activity.rechargeAmount = (wholeAmount * 100) + fractionValue;
                } else {
                    valid = false;
                    Toast.makeText(activity, activity.getString(R.string.input_amount_small_error), Toast.LENGTH_SHORT).show();
                }
            }
        }
        if (valid) {
            if (NetworkUtils.isNetworkAvailable(this.activity)) {
                // The spinner position indexes bankCodes, which must match that spinner's
                // entries.
                int position = spinner.getSelectedItemPosition();
                this.activity.bankCode = (String) bankCodes.get(position);
                BankAmountRequest request = new BankAmountRequest(this.activity.bankCode, this.activity.rechargeAmount);
                this.activity.wapUrlTask = new WapUrlTask(this, this.activity);
                PayRequestManager.getInstance().submitRequest(this.activity, request, this.activity.wapUrlTask);
                return;
            }
            // Reached only when the input is valid but no network is available; nothing is sent in
            // that case.
            AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
            builder.setTitle(R.string.client_title);
            builder.setIcon(R.drawable.title_icon);
            builder.setMessage(R.string.network_unconnent);
            builder.setCancelable(false);
            builder.setNegativeButton(R.string.btn_sure, new FinishOnClickListener(this));
            // The dialog is not shown when the activity is already finishing.
            if (!this.activity.isFinishing()) {
                builder.create().show();
            }
        }
    }
}
