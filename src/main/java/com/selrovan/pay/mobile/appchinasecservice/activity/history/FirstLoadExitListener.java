package com.selrovan.pay.mobile.appchinasecservice.activity.history;

import android.content.DialogInterface;

final class FirstLoadExitListener implements DialogInterface.OnClickListener {
	private ChargeHistoryPage page;
	
	FirstLoadExitListener(ChargeHistoryPage p) {
		page = p;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Any button finishes the whole activity, not just the history page.
		page.activity.finish();
	}
}
