/*
 * Dialog button handler that opens managed dialog 1005 on the pay activity when pressed; the
 * clicked dialog and button index are ignored.
 */
package com.selrovan.pay.mobile.appchinasecservice.activity;

import android.content.DialogInterface;

final class ShowErrorDialogListener implements DialogInterface.OnClickListener {
	/**
	 * 支付main activity
	 */
	private PayActivity activity;

	ShowErrorDialogListener(PayActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {

		activity.showDialog(1005);
	}
}
