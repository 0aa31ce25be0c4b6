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
    // spareLevel is the index CardPaymentClickListener uses into its fee values list.
    this.owner.activity.spareLevel = paramInt;
  }

  @Override
  public final void onNothingSelected(AdapterView<?> paramAdapterView) {
    // With nothing selected, fall back to the first fee entry.
    this.owner.activity.spareLevel = 0;
  }
}
