/*
 * LianDong SMS flow bound to the pay activity: the base class receives the payment item and order
 * id, and when the flow finishes the activity's startPolling is called.
 */
package com.selrovan.pay.mobile.appchinasecservice.activity;

import com.selrovan.pay.mobile.appchinasecservice.payplugin.LianDongPayItem;
import com.selrovan.pay.mobile.appchinasecservice.payplugin.liandong.LianDongSmsFlow;

final class LiandongSmsPayFlow extends LianDongSmsFlow {

	private PayActivity activity;

	LiandongSmsPayFlow(PayActivity activity, PayActivity a, LianDongPayItem paymentInfo,
	        String orderId) {
		super(a, paymentInfo, orderId);
		this.activity = activity;
	}

	@Override
	public final void onFlowFinished() {
		activity.startPolling();
	}
}
