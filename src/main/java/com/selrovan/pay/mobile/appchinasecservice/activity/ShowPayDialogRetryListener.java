/*
 * Behaves the same as ShowPayDialogListener: any press shows managed dialog 1000 on the pay
 * activity again.
 */
package com.selrovan.pay.mobile.appchinasecservice.activity;

import android.content.DialogInterface;

final class ShowPayDialogRetryListener implements DialogInterface.OnClickListener {
	/**
	 * 支付main activity
	 */
	private PayActivity activity;

	ShowPayDialogRetryListener(PayActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.showDialog(1000);
	}
}
