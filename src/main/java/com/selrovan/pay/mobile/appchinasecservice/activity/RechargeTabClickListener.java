package com.selrovan.pay.mobile.appchinasecservice.activity;

import android.graphics.Color;
import android.view.View;

import com.selrovan.pay.mobile.appchinasecservice.R;

final class RechargeTabClickListener implements View.OnClickListener {
  
  private PayActivity activity;
  
  RechargeTabClickListener(PayActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    
    // PayActivity sets this on tab2Button: the first tab gets the unselected tab3 background and
    // white text, the clicked second tab its own drawable and green text.
    activity.tab1Button.setBackgroundResource(R.drawable.tab3);
    activity.tab1Button.setTextColor(Color.WHITE);
    // Clicking the second tab hides tab1Layout and shows tab2Layout.
    activity.tab1Layout.setVisibility(View.GONE);
    activity.tab2Button.setBackgroundResource(R.drawable.tab2);
    activity.tab2Button.setTextColor(Color.rgb(36, 114, 2));
    activity.tab2Layout.setVisibility(View.VISIBLE);
    
  }
}
