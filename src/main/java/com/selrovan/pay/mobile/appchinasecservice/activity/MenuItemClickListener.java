/*
 * Routes a tapped menu row by its position. Row 2 shows the charge card page. Rows 1 and 0 rebuild
 * secondPage with a charge or consume history pager and load its first page.
 */
package com.selrovan.pay.mobile.appchinasecservice.activity;

import android.view.View;
import android.widget.AdapterView;

final class MenuItemClickListener implements AdapterView.OnItemClickListener {
  
  final PayActivity activity;
  
  MenuItemClickListener(PayActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onItemClick(AdapterView<?> parentList, View view, int position, long id) {
    
    // Position 0 is the consume history, 1 the charge history, 2 the recharge list.
    if ( 2 == position) {
      activity.showChargeCardPage(activity.viewFlipper, activity.secondPage, activity.thirdPage);
    } else if (1 == position) {
      // secondPage is emptied first so the new pager starts with no leftover views. Any other
      // position does nothing.
      activity.secondPage.removeAllViews();
      ChargeHistoryFlipPage navigator = new ChargeHistoryFlipPage(this, activity, activity.secondPage);
      navigator.loadFirstPage();
    } else if (position == 0) {
    activity.secondPage.removeAllViews();
    ConsumeHistoryFlipPage navigator = new ConsumeHistoryFlipPage(this, activity, activity.secondPage);
      navigator.loadFirstPage();
    }
  }
}
