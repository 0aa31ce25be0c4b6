/*
 * Charge-input dialog for card payment: the base class receives the request, and a reported
 * success hands control back to the pay activity by calling startPolling.
 */
package com.selrovan.pay.mobile.appchinasecservice.activity;

import com.selrovan.pay.mobile.appchinasecservice.payplugin.shenzhoufu.ChargeInputDialog;
import com.selrovan.pay.mobile.protocol.request.CardPaymentRequest;

final class CardPaymentDialog extends ChargeInputDialog {

	private PayActivity activity;

	CardPaymentDialog(PayActivity activity, PayActivity a, CardPaymentRequest req) {
		super(a, req);
		this.activity = activity;
	}

	@Override
	public final void onPaySuccess() {
		activity.startPolling();
	}
}
