/*
 * Routes handler messages by their what code: 1 queries the transaction status on PayActivity, 2
 * sends the inherited manager as an AccountRequest with task, and 3 submits it as a
 * TransQueryRequest through PayRequestManager. Other codes are ignored.
 */
package com.selrovan.pay.mobile.appchinasecservice.activity;

import android.os.Message;

import com.selrovan.pay.mobile.appchinasecservice.service.PayRequestManager;
import com.selrovan.pay.mobile.protocol.request.AccountRequest;
import com.selrovan.pay.mobile.protocol.request.TransQueryRequest;

final class PayMessageHandler extends PayHandler {
    private PayActivity activity;

    PayMessageHandler(PayActivity payActivity) {
        super(payActivity);
        activity = payActivity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                activity.queryTransactionStatus();
                break;
            case 2:
                // manager must hold the request type that matches the message code, or the cast
                // throws ClassCastException.
                activity.sendRequest((AccountRequest) manager, task);
                break;
            case 3:
                PayRequestManager.getInstance().submitRequest(activity, (TransQueryRequest) manager, task);
                break;
        }
    }
}
