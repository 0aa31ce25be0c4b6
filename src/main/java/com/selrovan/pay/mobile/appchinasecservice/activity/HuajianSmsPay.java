/*
 * HuajianPay subclass that passes its constructor arguments on to HuajianPay and, when
 * onPayFinished is called, starts PayActivity's polling through the TransactionIdCallback that
 * created it.
 */
package com.selrovan.pay.mobile.appchinasecservice.activity;

import com.selrovan.pay.mobile.appchinasecservice.payplugin.PayChannelInfo;
import com.selrovan.pay.mobile.appchinasecservice.payplugin.huajian.HuajianPay;

final class HuajianSmsPay extends HuajianPay {
    private TransactionIdCallback owner;

    HuajianSmsPay(TransactionIdCallback callback, PayActivity payActivity, PayChannelInfo channelInfo, String extraParams, String orderDesc) {
        super(payActivity, channelInfo, extraParams, orderDesc);
        owner = callback;
    }

    @Override
    public final void onPayFinished() {
        owner.activity.startPolling();
    }
}
