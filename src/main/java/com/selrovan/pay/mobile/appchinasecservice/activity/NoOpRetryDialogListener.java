/*
 * Dialog button handler with an empty onClick for a BalanceQueryClickListener owner, so pressing
 * the button triggers no retry or other call.
 */
package com.selrovan.pay.mobile.appchinasecservice.activity;

import android.content.DialogInterface;

final class NoOpRetryDialogListener implements DialogInterface.OnClickListener {

	private BalanceQueryClickListener owner;

	/**
	 * 构造函数
	 * 
	 */
	NoOpRetryDialogListener(BalanceQueryClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id) {
	}
}
