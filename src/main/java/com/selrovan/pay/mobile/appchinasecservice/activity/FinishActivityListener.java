/*
 * Dialog button handler that finishes the WebViewActivity it was given, whatever button index was
 * pressed.
 */
package com.selrovan.pay.mobile.appchinasecservice.activity;

import android.content.DialogInterface;

final class FinishActivityListener implements DialogInterface.OnClickListener {

	private WebViewActivity activity;

	FinishActivityListener(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id) {
		activity.finish();
	}
}
