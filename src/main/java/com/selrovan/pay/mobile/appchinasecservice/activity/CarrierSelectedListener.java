/*
 * Carrier counterpart of CardTypeSelectedListener. On selection it records cardTypeIndex and
 * discountPercent, shows the fee rate, and sets card number and password limits and patterns for
 * SZX, UNICOM, TELECOM or a generic rule. It then refills the amount value and label lists and
 * gives the amount spinner a new adapter and a CarrierAmountSelectedListener.
 * CardSubmitClickListener reads the same activity fields when the card is submitted.
 */
package com.selrovan.pay.mobile.appchinasecservice.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.selrovan.pay.mobile.appchinasecservice.R;

import java.util.ArrayList;

final class CarrierSelectedListener implements AdapterView.OnItemSelectedListener {
    final PayActivity activity;
    private final ArrayList feeRates;
    private final TextView feeText;
    private final ArrayList carrierCodes;
    /**
     * Copied into a 20-slot array for codes other than the three named carriers, so more than 20
     * entries would throw ArrayIndexOutOfBoundsException.
     */
    private final String[] fallbackAmounts;
    private final ArrayList amountValues;
    private final ArrayList amountLabels;
    private final Spinner spinner;

    CarrierSelectedListener(PayActivity payActivity, ArrayList rates,
            TextView rateText, ArrayList codes,
            String[] fallback, ArrayList values,
            ArrayList labels, Spinner amountSpinner) {
        activity = payActivity;
        feeRates = rates;
        feeText = rateText;
        carrierCodes = codes;
        fallbackAmounts = fallback;
        amountValues = values;
        amountLabels = labels;
        spinner = amountSpinner;
    }

    @Override
    public final void onItemSelected(AdapterView parent, View v, int position, long id) {
        activity.cardTypeIndex = position;
        // Reset so that a carrier without a fee entry does not carry over the previous discount.
        activity.discountPercent = 0;
        // position equals cardTypeIndex here. If feeRates has no entry at it, the discount stays 0.
        if (!feeRates.isEmpty() && feeRates.size() >= activity.cardTypeIndex + 1) {
            feeText.setText("\u5145\u503c\u624b\u7eed\u8d39\u4e3a  " + (String) feeRates.get(position) + "%\u3002");
            // The rate must be a whole-number string, or parseInt throws NumberFormatException.
            activity.discountPercent = Integer.parseInt((String) feeRates.get(position));
        }
        String operatorCode = (String) carrierCodes.get(activity.cardTypeIndex);
        // Only the generic branch writes into these 20 slots; the named branches replace the array
        // with a resource array.
        String[] amounts = new String[20];
        // The wide ranges (card number 10 to 17, password 8 to 21) are not applied to SZX:
        // CardSubmitClickListener checks its exact pairs instead.
        if ("SZX".equals(operatorCode)) {
            amounts = activity.getResources().getStringArray(R.array.rechargeCard_SZX);
            activity.cardNoMinLength = 10;
            activity.cardNoMaxLength = 17;
            activity.cardPwdMinLength = 8;
            activity.cardPwdMaxLength = 21;
            activity.cardNoPattern = "^[0-9]+$";
            activity.cardPwdPattern = "^[0-9]+$";
        } else if ("UNICOM".equals(operatorCode)) {
            amounts = activity.getResources().getStringArray(R.array.rechargeCard_UNICOM);
            activity.cardNoMinLength = 15;
            activity.cardNoMaxLength = 15;
            activity.cardPwdMinLength = 19;
            activity.cardPwdMaxLength = 19;
            activity.cardNoPattern = "^[0-9]+$";
            activity.cardPwdPattern = "^[0-9]+$";
        } else if (!"TELECOM".equals(operatorCode)) {
            int index = 0;
            while (index < fallbackAmounts.length) {
                amounts[index] = fallbackAmounts[index];
                index++;
            }
            // The generic ranges are wide: for example, a 12-character card number with a
            // 6-character password passes both length checks.
            activity.cardNoMinLength = 10;
            activity.cardNoMaxLength = 32;
            activity.cardPwdMinLength = 6;
            activity.cardPwdMaxLength = 32;
            activity.cardNoPattern = "^[A-Za-z0-9]+$";
            activity.cardPwdPattern = "^[A-Za-z0-9]+$";
        } else {
            amounts = activity.getResources().getStringArray(R.array.rechargeCard_TELECOM);
            activity.cardNoMinLength = 19;
            activity.cardNoMaxLength = 19;
            activity.cardPwdMinLength = 18;
            activity.cardPwdMaxLength = 18;
            // TELECOM accepts letters in the card number but only digits in the password.
            activity.cardNoPattern = "^[A-Za-z0-9]+$";
            activity.cardPwdPattern = "^[0-9]+$";
        }
        // Cleared and refilled together so amountValues and amountLabels stay index-aligned. Blank
        // entries are dropped.
        amountValues.clear();
        amountLabels.clear();
        for (int k = 0; k < amounts.length; k++) {
            // Null slots left by the generic branch and empty strings are skipped, so 4 fallback
            // amounts give 4 values and 4 labels.
            if (amounts[k] != null && !"".equals(amounts[k])) {
                amountValues.add(amounts[k]);
                amountLabels.add(amounts[k] + "  \u5143");
            }
        }
        ArrayAdapter adapter = new ArrayAdapter(activity, R.layout.spinner_selected_view, amountLabels);
        adapter.setDropDownViewResource(R.layout.spinner_item_view);
        // A fresh adapter on each selection makes the spinner show only the current carrier's
        // amounts.
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new CarrierAmountSelectedListener(this));
    }

    /**
     * With nothing selected, the previous carrier's settings stay in place.
     */
    @Override
    public final void onNothingSelected(AdapterView parent) {
    }
}
