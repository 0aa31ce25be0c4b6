/*
 * Dialog button handler with an empty onClick, so pressing the button changes no payment state and
 * only the dialog's own default handling applies.
 */
package com.selrovan.pay.mobile.appchinasecservice.activity;

import android.content.DialogInterface;

final class NoOpPayDialogListener implements DialogInterface.OnClickListener {

	/**
	 * Plugin main activity.
	 */
	private PayActivity activity;

	NoOpPayDialogListener(PayActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id) {
	}
}
