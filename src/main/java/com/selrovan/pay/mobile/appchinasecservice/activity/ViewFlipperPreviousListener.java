/*
 * Back-button handler for the payment pages that resets pageState to 0 and flips to the previous
 * ViewFlipper child using the activity's right-side animations.
 */
package com.selrovan.pay.mobile.appchinasecservice.activity;

import android.view.View;
import android.widget.ViewFlipper;

final class ViewFlipperPreviousListener implements View.OnClickListener {
	/**
	 * 支付main activity
	 */
	private PayActivity activity;

	private final ViewFlipper flipper;

	ViewFlipperPreviousListener(PayActivity activity, final ViewFlipper flipper) {
		this.activity = activity;
		this.flipper = flipper;
	}

	@Override
	public final void onClick(View v) {
		activity.pageState = 0;
		// Set before showPrevious, which plays them.
		flipper.setInAnimation(activity.rightInAnim);
		flipper.setOutAnimation(activity.rightOutAnim);
		flipper.showPrevious();
	}

}
