package com.selrovan.pay.mobile.appchinasecservice.activity;

import com.selrovan.pay.mobile.appchinasecservice.progress.LoadCallback;
import com.selrovan.pay.mobile.response.BaseResponse;

final class SmsPayReportCallback implements LoadCallback {

	private PayActivity activity;

	SmsPayReportCallback(PayActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onStart() {
		// Nothing.
	}

	/**
	 * Calls confirmPayment for every response, null and failed ones included. onStart does nothing.
	 */
	@Override
	public final void onResult(BaseResponse res) {
		activity.confirmPayment();
	}

}
