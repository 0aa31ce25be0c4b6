/*
 * Switches the activity to its first tab. The second tab button gets the tab3 background and white
 * text, and the first tab button gets tab1 and green text.
 */
package com.selrovan.pay.mobile.appchinasecservice.activity;

import android.graphics.Color;
import android.view.View;

import com.selrovan.pay.mobile.appchinasecservice.R;

final class PayTabClickListener implements View.OnClickListener {
  
  private PayActivity activity;

  PayTabClickListener(PayActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    
    // Mirror of RechargeTabClickListener: this hides tab2Layout and shows tab1Layout.
    activity.tab2Button.setBackgroundResource(R.drawable.tab3);
    activity.tab2Button.setTextColor(Color.WHITE);
    activity.tab2Layout.setVisibility(View.GONE);
    activity.tab1Button.setBackgroundResource(R.drawable.tab1);
    // Color.rgb(36, 114, 2) is the green used for the selected tab's text.
    activity.tab1Button.setTextColor(Color.rgb(36, 114, 2));
    activity.tab1Layout.setVisibility(View.VISIBLE);
    
  }
}
