/*
 * Dialog button handler that finishes the page's activity when loading a further charge history
 * page finds no network.
 */
package com.selrovan.pay.mobile.appchinasecservice.activity.history;

import android.content.DialogInterface;

final class LoadMoreExitListener implements DialogInterface.OnClickListener {
	private ChargeHistoryPage page;

	LoadMoreExitListener(ChargeHistoryPage p) {
		page = p;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		page.activity.finish();
	}

}
