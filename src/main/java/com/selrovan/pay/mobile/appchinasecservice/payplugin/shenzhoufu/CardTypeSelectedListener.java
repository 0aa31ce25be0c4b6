/*
 * Spinner listener that stores the chosen card type on the order and sets the length limits and
 * character patterns that SubmitClickListener checks later. It maps the spinner position through
 * the dialog's typeKeys, which show fills in the same order as the spinner labels.
 */
package com.selrovan.pay.mobile.appchinasecservice.payplugin.shenzhoufu;

import android.view.View;
import android.widget.AdapterView;

final class CardTypeSelectedListener implements AdapterView.OnItemSelectedListener {
    private ChargeInputDialog dialog;

    CardTypeSelectedListener(ChargeInputDialog dialog) {
        this.dialog = dialog;
    }

    public final void onItemSelected(AdapterView parent, View view, int position, long id) {
        // typeKeys holds the Integer keys from getShenzhoufuPayTypes, so position 0 is type 1 or 2
        // when type 0 is not offered.
        this.dialog.order.cardType = ((Integer) this.dialog.typeKeys.get(position)).intValue();
        // SubmitClickListener does not use type 0's length ranges and checks exact length pairs
        // instead; type 0's patterns still apply.
        if (this.dialog.order.cardType == 0) {
            this.dialog.cardNoMin = 10;
            this.dialog.cardNoMax = 17;
            this.dialog.cardPwdMin = 8;
            this.dialog.cardPwdMax = 21;

            this.dialog.cardNoPattern = "^[0-9]+$";
            this.dialog.cardPwdPattern = "^[0-9]+$";
        } else if (this.dialog.order.cardType == 1) {
            // Types 1 and 2 need exact lengths; for example, type 1 takes a 15-character number
            // and a 19-digit password.
            this.dialog.cardNoMin = 15;
            this.dialog.cardNoMax = 15;
            this.dialog.cardPwdMin = 19;
            this.dialog.cardPwdMax = 19;
            this.dialog.cardNoPattern = "^[0-9]+$";
            this.dialog.cardPwdPattern = "^[0-9]+$";
        } else if (this.dialog.order.cardType == 2) {
            this.dialog.cardNoMin = 19;
            this.dialog.cardNoMax = 19;
            this.dialog.cardPwdMin = 18;
            this.dialog.cardPwdMax = 18;
            // Only type 2 allows letters in the card number.
            this.dialog.cardNoPattern = "^[A-Za-z0-9]+$";
            this.dialog.cardPwdPattern = "^[0-9]+$";
        }
    }

    public final void onNothingSelected(AdapterView parent) {
    }
}
