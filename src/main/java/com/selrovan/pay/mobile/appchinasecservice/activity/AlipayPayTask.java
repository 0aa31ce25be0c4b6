/*
 * Alipay task whose cancel callback hands control back to the pay activity through startPolling,
 * while the base class receives the second activity argument and the params.
 */
package com.selrovan.pay.mobile.appchinasecservice.activity;

import com.selrovan.pay.mobile.appchinasecservice.payplugin.alipay.AlipayParams;
import com.selrovan.pay.mobile.appchinasecservice.payplugin.alipay.AlipayTaskBase;

final class AlipayPayTask extends AlipayTaskBase {

	private PayActivity activity;

	AlipayPayTask(PayActivity activity, PayActivity a, AlipayParams params) {
		super(a, params);
		this.activity = activity;
	}

	@Override
	public final void onCancel() {
		activity.startPolling();
	}
}
