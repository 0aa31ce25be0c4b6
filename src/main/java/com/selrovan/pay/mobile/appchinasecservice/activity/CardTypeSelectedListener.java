package com.selrovan.pay.mobile.appchinasecservice.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.selrovan.pay.mobile.appchinasecservice.R;

import java.util.ArrayList;

/**
 * On a card-type change, sets the activity's length limits and patterns for that card and rebuilds
 * the amount spinner.
 */
final class CardTypeSelectedListener implements AdapterView.OnItemSelectedListener {
    final PayActivity activity;
    private final ArrayList cardCodes;
    private final ArrayList feeRates;
    private final TextView feeText;
    private final String[] fallbackCards;
    private final ArrayList cardValues;
    private final ArrayList cardLabels;
    private final Spinner spinner;

    CardTypeSelectedListener(PayActivity payActivity, ArrayList codes,
            ArrayList rates, TextView rateText, String[] fallback,
            ArrayList values, ArrayList labels, Spinner amountSpinner) {
        activity = payActivity;
        cardCodes = codes;
        feeRates = rates;
        feeText = rateText;
        fallbackCards = fallback;
        cardValues = values;
        cardLabels = labels;
        spinner = amountSpinner;
    }

    @Override
    public final void onItemSelected(AdapterView parent, View v, int position, long id) {
        // spareStatus indexes cardCodes, feeRates and, at submit time, cardValues, so those lists
        // must stay aligned with the spinner.
        activity.spareStatus = position;
        String cardCode = (String) cardCodes.get(activity.spareStatus);
        // Reset first so a card with no fee entry does not keep the previous card's discount.
        activity.discountPercent = 0;
        // The fee is shown only if feeRates has an entry at this index: size 3 allows positions 0
        // to 2. A non-numeric rate makes parseInt throw.
        if (!feeRates.isEmpty() && feeRates.size() >= activity.spareStatus + 1) {
            feeText.setText("\u5145\u503c\u624b\u7eed\u8d39\u4e3a  " + (String) feeRates.get(activity.spareStatus) + "%\u3002");
            activity.discountPercent = Integer.parseInt((String) feeRates.get(position));
        }
        // 30 empty slots, filled only by the fallback branch. Leftover nulls are dropped below,
        // and more than 30 fallback entries would overflow it.
        String[] counts = new String[30];
        // retryCount..spareCounter bounds the password length and spareCode..spareIndex the card
        // number length in CardSubmitClickListener. Equal pairs mean one exact length.
        if ("NETEASE".equals(cardCode)) {
            counts = activity.getResources().getStringArray(R.array.rechargeCard_NETEASE);
            activity.retryCount = 13;
            activity.spareCounter = 13;
            activity.spareCode = 9;
            activity.spareIndex = 9;
            activity.cardNoPattern = "^[0-9]+$";
            activity.cardPwdPattern = "^[0-9]+$";
        } else if ("WANMEI".equals(cardCode)) {
            counts = activity.getResources().getStringArray(R.array.rechargeCard_WANMEI);
            activity.retryCount = 10;
            activity.spareCounter = 10;
            activity.spareCode = 15;
            activity.spareIndex = 15;
            activity.cardNoPattern = "^[0-9]+$";
            activity.cardPwdPattern = "^[0-9]+$";
        } else if ("JIUYOU".equals(cardCode)) {
            counts = activity.getResources().getStringArray(R.array.rechargeCard_JIUYOU);
            activity.retryCount = 13;
            activity.spareCounter = 13;
            activity.spareCode = 10;
            activity.spareIndex = 10;
            activity.cardNoPattern = "^[0-9]+$";
            activity.cardPwdPattern = "^[0-9]+$";
        } else if ("SOHU".equals(cardCode)) {
            counts = activity.getResources().getStringArray(R.array.rechargeCard_SOHU);
            activity.retryCount = 20;
            activity.spareCounter = 20;
            activity.spareCode = 12;
            activity.spareIndex = 12;
            activity.cardNoPattern = "^[0-9]+$";
            activity.cardPwdPattern = "^[0-9]+$";
        } else if ("TIANXIA".equals(cardCode)) {
            counts = activity.getResources().getStringArray(R.array.rechargeCard_TIANXIA);
            activity.retryCount = 15;
            activity.spareCounter = 15;
            activity.spareCode = 8;
            activity.spareIndex = 8;
            activity.cardNoPattern = "^[0-9]+$";
            activity.cardPwdPattern = "^[0-9]+$";
        } else if ("ZONGYOU".equals(cardCode)) {
            counts = activity.getResources().getStringArray(R.array.rechargeCard_ZONGYOU);
            activity.retryCount = 15;
            activity.spareCounter = 15;
            activity.spareCode = 15;
            activity.spareIndex = 15;
            activity.cardNoPattern = "^[0-9]+$";
            activity.cardPwdPattern = "^[0-9]+$";
        } else if ("TIANHONG".equals(cardCode)) {
            counts = activity.getResources().getStringArray(R.array.rechargeCard_TIANHONG);
            // Here the limits are ranges: password 10 to 12 and card number 10 to 15 characters.
            activity.retryCount = 10;
            activity.spareCounter = 12;
            activity.spareCode = 10;
            activity.spareIndex = 15;
            activity.cardNoPattern = "^[A-Za-z0-9]+$";
            activity.cardPwdPattern = "^[0-9]+$";
        } else if ("JUNNET".equals(cardCode)) {
            counts = activity.getResources().getStringArray(R.array.rechargeCard_JUNNET);
            activity.retryCount = 16;
            activity.spareCounter = 16;
            activity.spareCode = 16;
            activity.spareIndex = 16;
            activity.cardNoPattern = "^[0-9]+$";
            activity.cardPwdPattern = "^[0-9]+$";
        } else if ("SNDACARD".equals(cardCode)) {
            counts = activity.getResources().getStringArray(R.array.rechargeCard_SNDACARD);
            activity.retryCount = 15;
            activity.spareCounter = 15;
            // Card number may be 8 or 9 characters.
            activity.spareCode = 8;
            activity.spareIndex = 9;
            activity.cardNoPattern = "^[A-Za-z0-9]+$";
            activity.cardPwdPattern = "^[0-9]+$";
        } else if ("ZHENGTU".equals(cardCode)) {
            counts = activity.getResources().getStringArray(R.array.rechargeCard_ZHENGTU);
            activity.retryCount = 16;
            activity.spareCounter = 16;
            activity.spareCode = 8;
            activity.spareIndex = 8;
            activity.cardNoPattern = "^[0-9]+$";
            activity.cardPwdPattern = "^[0-9]+$";
        } else if (!"QQCARD".equals(cardCode)) {
            int idx = 0;
            while (idx < fallbackCards.length) {
                counts[idx] = fallbackCards[idx];
                idx++;
            }
            activity.retryCount = 20;
            activity.spareCounter = 20;
            activity.spareCode = 8;
            activity.spareIndex = 8;
            activity.cardNoPattern = "^[A-Za-z0-9]+$";
            activity.cardPwdPattern = "^[A-Za-z0-9]+$";
        } else {
            counts = activity.getResources().getStringArray(R.array.rechargeCard_QQCARD);
            activity.retryCount = 9;
            activity.spareCounter = 9;
            activity.spareCode = 12;
            activity.spareIndex = 12;
            activity.cardNoPattern = "^[0-9]+$";
            activity.cardPwdPattern = "^[0-9]+$";
        }
        // Both lists are cleared and refilled together so index i names the same amount in each.
        // Null and empty entries are skipped.
        cardValues.clear();
        cardLabels.clear();
        for (int k = 0; k < counts.length; k++) {
            if (counts[k] != null && !"".equals(counts[k])) {
                cardValues.add(counts[k]);
                // Only the label gets the unit suffix. cardValues keeps the bare string for
                // submission.
                cardLabels.add(counts[k] + "  \u5143");
            }
        }
        // A new adapter and index listener are set on each card change, so spareLevel follows the
        // current amount list.
        ArrayAdapter counts1 = new ArrayAdapter(activity, R.layout.spinner_selected_view, cardLabels);
        counts1.setDropDownViewResource(R.layout.spinner_item_view);
        spinner.setAdapter(counts1);
        spinner.setOnItemSelectedListener(new CardTypeIndexListener(this));
    }

    @Override
    public final void onNothingSelected(AdapterView parent) {
    }
}
