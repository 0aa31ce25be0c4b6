package com.selrovan.pay.mobile.appchinasecservice.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.selrovan.pay.mobile.appchinasecservice.R;

import java.util.ArrayList;

/**
 * On a carrier change, sets length limits and patterns for that carrier and rebuilds the amount
 * spinner.
 */
final class CarrierSelectedListener implements AdapterView.OnItemSelectedListener {
    final PayActivity activity;
    private final ArrayList feeRates;
    private final TextView feeText;
    private final ArrayList carrierCodes;
    private final String[] fallbackCards;
    private final ArrayList cardValues;
    private final ArrayList cardLabels;
    private final Spinner spinner;

    CarrierSelectedListener(PayActivity payActivity, ArrayList rates,
            TextView rateText, ArrayList codes,
            String[] fallback, ArrayList values,
            ArrayList labels, Spinner amountSpinner) {
        activity = payActivity;
        feeRates = rates;
        feeText = rateText;
        carrierCodes = codes;
        fallbackCards = fallback;
        cardValues = values;
        cardLabels = labels;
        spinner = amountSpinner;
    }

    @Override
    public final void onItemSelected(AdapterView parent, View v, int position, long id) {
        activity.spareStatus = position;
        activity.discountPercent = 0;
        // position equals spareStatus here. If feeRates has no entry at it, the discount stays 0.
        if (!feeRates.isEmpty() && feeRates.size() >= activity.spareStatus + 1) {
            feeText.setText("\u5145\u503c\u624b\u7eed\u8d39\u4e3a  " + (String) feeRates.get(position) + "%\u3002");
            activity.discountPercent = Integer.parseInt((String) feeRates.get(position));
        }
        String operatorCode = (String) carrierCodes.get(activity.spareStatus);
        // 20 empty slots, filled only by the fallback branch. More than 20 fallback entries would
        // overflow it.
        String[] options = new String[20];
        // The wide ranges (password 10 to 17, card number 8 to 21) are not applied to SZX:
        // CardSubmitClickListener checks its exact pairs instead.
        if ("SZX".equals(operatorCode)) {
            options = activity.getResources().getStringArray(R.array.rechargeCard_SZX);
            activity.retryCount = 10;
            activity.spareCounter = 17;
            activity.spareCode = 8;
            activity.spareIndex = 21;
            activity.cardNoPattern = "^[0-9]+$";
            activity.cardPwdPattern = "^[0-9]+$";
        } else if ("UNICOM".equals(operatorCode)) {
            options = activity.getResources().getStringArray(R.array.rechargeCard_UNICOM);
            activity.retryCount = 15;
            activity.spareCounter = 15;
            activity.spareCode = 19;
            activity.spareIndex = 19;
            activity.cardNoPattern = "^[0-9]+$";
            activity.cardPwdPattern = "^[0-9]+$";
        } else if (!"TELECOM".equals(operatorCode)) {
            int cardCount = 0;
            while (cardCount < fallbackCards.length) {
                options[cardCount] = fallbackCards[cardCount];
                cardCount++;
            }
            activity.retryCount = 10;
            activity.spareCounter = 32;
            activity.spareCode = 6;
            activity.spareIndex = 32;
            activity.cardNoPattern = "^[A-Za-z0-9]+$";
            activity.cardPwdPattern = "^[A-Za-z0-9]+$";
        } else {
            options = activity.getResources().getStringArray(R.array.rechargeCard_TELECOM);
            activity.retryCount = 19;
            activity.spareCounter = 19;
            activity.spareCode = 18;
            activity.spareIndex = 18;
            activity.cardNoPattern = "^[A-Za-z0-9]+$";
            activity.cardPwdPattern = "^[0-9]+$";
        }
        // Cleared and refilled together so cardValues and cardLabels stay index-aligned. Blank
        // entries are dropped.
        cardValues.clear();
        cardLabels.clear();
        for (int k = 0; k < options.length; k++) {
            if (options[k] != null && !"".equals(options[k])) {
                cardValues.add(options[k]);
                cardLabels.add(options[k] + "  \u5143");
            }
        }
        ArrayAdapter options1 = new ArrayAdapter(activity, R.layout.spinner_selected_view, cardLabels);
        options1.setDropDownViewResource(R.layout.spinner_item_view);
        spinner.setAdapter(options1);
        spinner.setOnItemSelectedListener(new IndexSelectedListener(this));
    }

    @Override
    public final void onNothingSelected(AdapterView parent) {
    }
}
