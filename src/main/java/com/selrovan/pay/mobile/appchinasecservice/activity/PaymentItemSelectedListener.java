/*
 * Updates the balance display when a pay option is chosen from the spinner, working through its
 * FeeItemSelectedListener owner. Only a bound option with payAccount -1 shows the balance. It uses
 * the pending card-charge amount if there is one, and otherwise the first active account of type
 * -1. Any other option hides the balance and sets it to zero. The price display is refreshed
 * afterwards.
 */
package com.selrovan.pay.mobile.appchinasecservice.activity;

import android.view.View;
import android.widget.AdapterView;

import com.selrovan.pay.mobile.model.AccountInfo;
import com.selrovan.pay.mobile.model.CaptchaInfo;

import java.util.List;

final class PaymentItemSelectedListener implements AdapterView.OnItemSelectedListener {

  private FeeItemSelectedListener owner;

  PaymentItemSelectedListener(FeeItemSelectedListener owner) {
    this.owner = owner;
  }

  @Override
  public final void onItemSelected(AdapterView<?> parent, View view, int position,
      long id) {
    owner.activity.selectedOption = (CaptchaInfo) owner.activity.filteredOptions.get(position);
    owner.activity.payType = owner.activity.selectedOption.payAccount;

    if (owner.activity.payType == -1 && 1 == owner.activity.selectedOption.bindFlag) {
      owner.activity.balanceView.setVisibility(View.VISIBLE);
      owner.activity.refreshButton.setVisibility(View.VISIBLE);
      if (owner.activity.cardChargePending) {
        owner.activity.balanceAmount = owner.activity.chargeAmount;
        // Amounts are held in hundredths of the unit, so a balanceAmount of 1250 is shown as 12.50
        // after the currency sign.
        owner.activity.balanceView.setText(String.format("\uffe5  %2.2f",
            owner.activity.balanceAmount / 100.0));
      } else {
        List<AccountInfo> accountList = owner.activity.orderInfo.accountList;

        if (accountList != null && accountList.size() > 0) {
          for (AccountInfo accountInfo : accountList) {
            if ((-1 == accountInfo.accountType) && "A".equals(accountInfo.status)) {
              owner.activity.balanceAmount = accountInfo.amount;
              owner.activity.balanceView.setText(String.format("\uffe5  %2.2f",
                  owner.activity.balanceAmount / 100.0));
              break;
            } else {
              owner.activity.balanceView.setText("---");
              owner.activity.balanceAmount = 0;
            }
          }
        }

      }
    } else {
      owner.activity.balanceView.setVisibility(View.GONE);
      owner.activity.refreshButton.setVisibility(View.GONE);
      owner.activity.balanceView.setText("---");
      owner.activity.balanceAmount = 0;
    }

    owner.activity.updatePriceDisplay();
  }

  @Override
  public final void onNothingSelected(AdapterView<?> parent) {}

}
