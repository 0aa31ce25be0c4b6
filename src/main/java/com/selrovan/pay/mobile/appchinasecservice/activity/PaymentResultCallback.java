/*
 * Progress callback for a payment request that shows the paying message; retCode 0 reports success
 * to the pay activity, and anything else shows an error message and reopens dialog 1000.
 */
package com.selrovan.pay.mobile.appchinasecservice.activity;

import android.app.Activity;
import android.text.TextUtils;

import com.selrovan.pay.mobile.appchinasecservice.R;
import com.selrovan.pay.mobile.appchinasecservice.progress.ProgressTaskBase;
import com.selrovan.pay.mobile.appchinasecservice.ui.DialogHelper;
import com.selrovan.pay.mobile.response.BaseResponse;

final class PaymentResultCallback extends ProgressTaskBase {

	private PayActivity activity;

	PaymentResultCallback(PayActivity activity, Activity a) {
		super(a, R.string.paying);
		this.activity = activity;
	}

	@Override
	public final void onResult(final BaseResponse res) {
		super.onResult(res);
		if (res != null && res.retCode == 0) {
			activity.onPaySuccess();
		} else {
			// A null response or an empty errorMsg falls back to the fixed retry text, so the
			// message shown is never blank.
			String errorMsg = res != null ? res.errorMsg : null;
			if (TextUtils.isEmpty(errorMsg)) {
				errorMsg = "支付失败，请重试！";
			}
			DialogHelper.showMessage(activity, errorMsg);
			activity.showDialog(1000);
		}
	}
}
