/*
 * Stores the position chosen in an amount spinner as the activity's amountIndex, and resets it to
 * 0 when nothing is selected. It reaches the activity through its CarrierSelectedListener owner.
 */
package com.selrovan.pay.mobile.appchinasecservice.activity;

import android.view.View;
import android.widget.AdapterView;

final class CarrierAmountSelectedListener implements AdapterView.OnItemSelectedListener {
  
  private CarrierSelectedListener owner;

  CarrierAmountSelectedListener(CarrierSelectedListener owner) {
    this.owner = owner;
  }

  @Override
  public final void onItemSelected(AdapterView<?> parent, View view, int position,
      long id) {
    // amountIndex is the index CardSubmitClickListener uses into its amount list.
    this.owner.activity.amountIndex = position;
  }

  @Override
  public final void onNothingSelected(AdapterView<?> parent) {
    this.owner.activity.amountIndex = 0;
  }
}
