package com.selrovan.pay.mobile.appchinasecservice.activity;

import android.app.Activity;

import com.selrovan.pay.mobile.appchinasecservice.ProgressLoadingListener;
import com.selrovan.pay.mobile.response.BaseResponse;

/**
 * retCode 0 continues through requestOrderInfo. Any other code ends the payment as a failure.
 */
final class SessionStartCallback extends ProgressLoadingListener {

	/**
	 * 支付主体activity
	 */
	private PayActivity activity;

	SessionStartCallback(PayActivity activity, final Activity a) {
		super(a);
		this.activity = activity;
	}

	@Override
	public final void onResult(final BaseResponse res) {
		super.onResult(res);
		if (res.retCode == 0) {
			activity.requestOrderInfo();
		} else {
			activity.onPayFailure();
		}
	}
}
