/*
 * Dialog button handler that finishes the activity held by the given AmountSubmitClickListener,
 * whichever button was pressed.
 */
package com.selrovan.pay.mobile.appchinasecservice.activity;

import android.content.DialogInterface;

final class FinishOnClickListener implements DialogInterface.OnClickListener {
	private AmountSubmitClickListener payPage;

	FinishOnClickListener(AmountSubmitClickListener page) {
		payPage = page;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		payPage.activity.finish();
	}
}
