/*
 * View click handler that moves the pay activity from managed dialog 1000 on to payment
 * confirmation; the clicked view is not read.
 */
package com.selrovan.pay.mobile.appchinasecservice.activity;

import android.view.View;

/**
 * Dismisses dialog 1000, then calls confirmPayment.
 */
final class DismissDialogListener implements View.OnClickListener {

	private PayActivity activity;

	DismissDialogListener(PayActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.dismissDialog(1000);
		activity.confirmPayment();
	}
}
