/*
 * Dialog button handler that reports the payment as failed through onPayFailure on the pay
 * activity, whichever button index was pressed.
 */
package com.selrovan.pay.mobile.appchinasecservice.activity;

import android.content.DialogInterface;

final class CancelPayDialogListener implements DialogInterface.OnClickListener {
	/**
	 * 支付main activity
	 */
	private PayActivity activity;

	CancelPayDialogListener(PayActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.onPayFailure();
	}
}
