/*
 * Dialog button handler that reopens managed dialog 1000 on the pay activity, whichever button
 * index was pressed.
 */
package com.selrovan.pay.mobile.appchinasecservice.activity;

import android.content.DialogInterface;

final class ShowPayDialogListener implements DialogInterface.OnClickListener {
	/**
	 * 支付main activity
	 */
	private PayActivity activity;

	ShowPayDialogListener(PayActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.showDialog(1000);
	}
}
