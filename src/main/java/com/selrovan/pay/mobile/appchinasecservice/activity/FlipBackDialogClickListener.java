/*
 * Takes the activity's view flipper back to the previous page when a dialog button is pressed. The
 * right-side animations are set first so they apply to this move.
 */
package com.selrovan.pay.mobile.appchinasecservice.activity;

import android.content.DialogInterface;

final class FlipBackDialogClickListener implements DialogInterface.OnClickListener {
  
  private PayActivity activity;

  FlipBackDialogClickListener(PayActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    
    activity.viewFlipper.setInAnimation(activity.rightInAnim);
    activity.viewFlipper.setOutAnimation(activity.rightOutAnim);
    activity.viewFlipper.showPrevious();
    
  }
}
