/*
 * Reacts to a card type choice by storing the index and fee discount on PayActivity, showing the
 * fee rate, and setting the card number and password length limits and regex patterns that
 * CardSubmitClickListener checks later. It then loads that type's amount strings, from a resource
 * array for known codes or from the fallback array otherwise. It rebuilds the shared value and
 * label lists and gives the amount spinner a new adapter and a CardAmountSelectedListener. QQCARD
 * has its own branch; any code not named gets the generic rule of a 20-character alphanumeric
 * number and an 8-character password.
 */
package com.selrovan.pay.mobile.appchinasecservice.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.selrovan.pay.mobile.appchinasecservice.R;

import java.util.ArrayList;

final class CardTypeSelectedListener implements AdapterView.OnItemSelectedListener {
    /**
     * Package-visible so that CardAmountSelectedListener can write amountIndex through it.
     */
    final PayActivity activity;
    private final ArrayList cardCodes;
    private final ArrayList feeRates;
    private final TextView feeText;
    /**
     * Used only for card codes with no branch of their own. It is copied into a 30-slot array, so
     * more than 30 entries would throw ArrayIndexOutOfBoundsException.
     */
    private final String[] fallbackAmounts;
    private final ArrayList amountValues;
    private final ArrayList amountLabels;
    private final Spinner spinner;

    CardTypeSelectedListener(PayActivity payActivity, ArrayList codes,
            ArrayList rates, TextView rateText, String[] fallback,
            ArrayList values, ArrayList labels, Spinner amountSpinner) {
        activity = payActivity;
        cardCodes = codes;
        feeRates = rates;
        feeText = rateText;
        fallbackAmounts = fallback;
        amountValues = values;
        amountLabels = labels;
        spinner = amountSpinner;
    }

    @Override
    public final void onItemSelected(AdapterView parent, View v, int position, long id) {
        // cardTypeIndex indexes cardCodes, feeRates and, at submit time, the card names, so those lists
        // must stay aligned with the spinner.
        activity.cardTypeIndex = position;
        // cardCode chooses the branch below. Codes are compared with equals, so the case must
        // match exactly.
        String cardCode = (String) cardCodes.get(activity.cardTypeIndex);
        // Reset first so that a type with no fee entry does not keep the previous type's discount.
        activity.discountPercent = 0;
        // size >= index + 1 is a bounds check: with 3 rates, positions 0 to 2 show a fee, while
        // position 3 leaves the label unchanged and the discount at 0.
        if (!feeRates.isEmpty() && feeRates.size() >= activity.cardTypeIndex + 1) {
            feeText.setText("\u5145\u503c\u624b\u7eed\u8d39\u4e3a  " + (String) feeRates.get(activity.cardTypeIndex) + "%\u3002");
            // Integer.parseInt needs a whole-number rate string; a value such as "1.5" throws
            // NumberFormatException.
            activity.discountPercent = Integer.parseInt((String) feeRates.get(position));
        }
        // Replaced by the resource array in every named branch. Only the fallback branch fills
        // these 30 slots, and it leaves the unused ones null.
        String[] amounts = new String[30];
        // cardNoMinLength..cardNoMaxLength bound the card number, cardPwdMinLength..cardPwdMaxLength
        // the password length in CardPaymentClickListener. Equal pairs mean one exact length.
        if ("NETEASE".equals(cardCode)) {
            // Named card codes take their amount strings from a per-code resource array. NETEASE,
            // for example, needs a 13-digit number and a 9-digit password.
            amounts = activity.getResources().getStringArray(R.array.rechargeCard_NETEASE);
            activity.cardNoMinLength = 13;
            activity.cardNoMaxLength = 13;
            activity.cardPwdMinLength = 9;
            activity.cardPwdMaxLength = 9;
            // Both fields accept digits only here. TIANHONG, SNDACARD and the fallback branch also
            // allow letters in the card number.
            activity.cardNoPattern = "^[0-9]+$";
            activity.cardPwdPattern = "^[0-9]+$";
        } else if ("WANMEI".equals(cardCode)) {
            amounts = activity.getResources().getStringArray(R.array.rechargeCard_WANMEI);
            activity.cardNoMinLength = 10;
            activity.cardNoMaxLength = 10;
            activity.cardPwdMinLength = 15;
            activity.cardPwdMaxLength = 15;
            activity.cardNoPattern = "^[0-9]+$";
            activity.cardPwdPattern = "^[0-9]+$";
        } else if ("JIUYOU".equals(cardCode)) {
            amounts = activity.getResources().getStringArray(R.array.rechargeCard_JIUYOU);
            activity.cardNoMinLength = 13;
            activity.cardNoMaxLength = 13;
            activity.cardPwdMinLength = 10;
            activity.cardPwdMaxLength = 10;
            activity.cardNoPattern = "^[0-9]+$";
            activity.cardPwdPattern = "^[0-9]+$";
        } else if ("SOHU".equals(cardCode)) {
            amounts = activity.getResources().getStringArray(R.array.rechargeCard_SOHU);
            activity.cardNoMinLength = 20;
            activity.cardNoMaxLength = 20;
            activity.cardPwdMinLength = 12;
            activity.cardPwdMaxLength = 12;
            activity.cardNoPattern = "^[0-9]+$";
            activity.cardPwdPattern = "^[0-9]+$";
        } else if ("TIANXIA".equals(cardCode)) {
            amounts = activity.getResources().getStringArray(R.array.rechargeCard_TIANXIA);
            activity.cardNoMinLength = 15;
            activity.cardNoMaxLength = 15;
            activity.cardPwdMinLength = 8;
            activity.cardPwdMaxLength = 8;
            activity.cardNoPattern = "^[0-9]+$";
            activity.cardPwdPattern = "^[0-9]+$";
        } else if ("ZONGYOU".equals(cardCode)) {
            amounts = activity.getResources().getStringArray(R.array.rechargeCard_ZONGYOU);
            activity.cardNoMinLength = 15;
            activity.cardNoMaxLength = 15;
            activity.cardPwdMinLength = 15;
            activity.cardPwdMaxLength = 15;
            activity.cardNoPattern = "^[0-9]+$";
            activity.cardPwdPattern = "^[0-9]+$";
        } else if ("TIANHONG".equals(cardCode)) {
            amounts = activity.getResources().getStringArray(R.array.rechargeCard_TIANHONG);
            // Here the limits are ranges: card number 10 to 12 and password 10 to 15 characters.
            activity.cardNoMinLength = 10;
            activity.cardNoMaxLength = 12;
            activity.cardPwdMinLength = 10;
            activity.cardPwdMaxLength = 15;
            activity.cardNoPattern = "^[A-Za-z0-9]+$";
            activity.cardPwdPattern = "^[0-9]+$";
        } else if ("JUNNET".equals(cardCode)) {
            amounts = activity.getResources().getStringArray(R.array.rechargeCard_JUNNET);
            activity.cardNoMinLength = 16;
            activity.cardNoMaxLength = 16;
            activity.cardPwdMinLength = 16;
            activity.cardPwdMaxLength = 16;
            activity.cardNoPattern = "^[0-9]+$";
            activity.cardPwdPattern = "^[0-9]+$";
        } else if ("SNDACARD".equals(cardCode)) {
            amounts = activity.getResources().getStringArray(R.array.rechargeCard_SNDACARD);
            activity.cardNoMinLength = 15;
            activity.cardNoMaxLength = 15;
            // Password may be 8 or 9 characters.
            activity.cardPwdMinLength = 8;
            activity.cardPwdMaxLength = 9;
            activity.cardNoPattern = "^[A-Za-z0-9]+$";
            activity.cardPwdPattern = "^[0-9]+$";
        } else if ("ZHENGTU".equals(cardCode)) {
            amounts = activity.getResources().getStringArray(R.array.rechargeCard_ZHENGTU);
            activity.cardNoMinLength = 16;
            activity.cardNoMaxLength = 16;
            activity.cardPwdMinLength = 8;
            activity.cardPwdMaxLength = 8;
            activity.cardNoPattern = "^[0-9]+$";
            activity.cardPwdPattern = "^[0-9]+$";
        } else if (!"QQCARD".equals(cardCode)) {
            int idx = 0;
            while (idx < fallbackAmounts.length) {
                amounts[idx] = fallbackAmounts[idx];
                idx++;
            }
            activity.cardNoMinLength = 20;
            activity.cardNoMaxLength = 20;
            activity.cardPwdMinLength = 8;
            activity.cardPwdMaxLength = 8;
            activity.cardNoPattern = "^[A-Za-z0-9]+$";
            // The fallback is the only branch in this listener whose password pattern also accepts
            // letters.
            activity.cardPwdPattern = "^[A-Za-z0-9]+$";
        } else {
            amounts = activity.getResources().getStringArray(R.array.rechargeCard_QQCARD);
            activity.cardNoMinLength = 9;
            activity.cardNoMaxLength = 9;
            activity.cardPwdMinLength = 12;
            activity.cardPwdMaxLength = 12;
            activity.cardNoPattern = "^[0-9]+$";
            activity.cardPwdPattern = "^[0-9]+$";
        }
        // The lists are cleared in place rather than replaced, so any other code holding the same
        // list objects sees the new amounts.
        amountValues.clear();
        amountLabels.clear();
        for (int k = 0; k < amounts.length; k++) {
            // Null and empty entries are skipped, so a 5-entry fallback leaves 25 null slots that
            // never reach the lists. Values and labels are added in the same step, so their
            // indices match.
            if (amounts[k] != null && !"".equals(amounts[k])) {
                amountValues.add(amounts[k]);
                // Only the label gets the unit suffix. amountValues keeps the bare string for
                // submission.
                amountLabels.add(amounts[k] + "  \u5143");
            }
        }
        // A new adapter and index listener are set on each card change, so amountIndex follows the
        // current amount list.
        ArrayAdapter adapter = new ArrayAdapter(activity, R.layout.spinner_selected_view, amountLabels);
        adapter.setDropDownViewResource(R.layout.spinner_item_view);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new CardAmountSelectedListener(this));
    }

    /**
     * With nothing selected, the previous type's index, limits and amount lists stay as they were.
     */
    @Override
    public final void onNothingSelected(AdapterView parent) {
    }
}
