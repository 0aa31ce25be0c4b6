package com.selrovan.pay.mobile.appchinasecservice.payplugin.liandong;

import android.content.DialogInterface;

final class SendTimeoutRetryListener implements DialogInterface.OnClickListener {
    private LianDongSmsFlow flow;

    SendTimeoutRetryListener(LianDongSmsFlow flow) {
        this.flow = flow;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        flow.retryCount = 120;
        flow.handler.sendEmptyMessageDelayed(2, 500);
    }
}
