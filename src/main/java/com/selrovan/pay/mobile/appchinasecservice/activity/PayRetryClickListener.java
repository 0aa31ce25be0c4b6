/*
 * View click handler that removes managed dialog 1002, so Android rebuilds it the next time it is
 * shown, and then shows managed dialog 1000.
 */
package com.selrovan.pay.mobile.appchinasecservice.activity;

import android.view.View;

final class PayRetryClickListener implements View.OnClickListener {

	/**
	 * 支付main activity
	 */
	private PayActivity activity;

	PayRetryClickListener(PayActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.removeDialog(1002);
		activity.showDialog(1000);
	}
}
