package com.selrovan.pay.mobile.appchinasecservice.activity;

import android.view.View;
import android.widget.AdapterView;

final class IndexSelectedListener implements AdapterView.OnItemSelectedListener {
  
  private CarrierSelectedListener owner;

  IndexSelectedListener(CarrierSelectedListener owner) {
    this.owner = owner;
  }

  @Override
  public final void onItemSelected(AdapterView<?> paramAdapterView, View paramView, int paramInt,
      long paramLong) {
    // amountIndex is the index CardSubmitClickListener uses into its amount list.
    this.owner.activity.amountIndex = paramInt;
  }

  @Override
  public final void onNothingSelected(AdapterView<?> paramAdapterView) {
    // With nothing selected, fall back to the first fee entry.
    this.owner.activity.amountIndex = 0;
  }
}
