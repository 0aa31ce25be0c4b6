package com.selrovan.pay.mobile.appchinasecservice.payplugin.liandong;

import android.content.DialogInterface;

final class SendFailConfirmListener implements DialogInterface.OnClickListener {
    private LianDongSmsFlow flow;

    SendFailConfirmListener(LianDongSmsFlow flow) {
        this.flow = flow;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (flow.progressDialog != null) {
            flow.progressDialog.dismiss();
        }
        flow.resetSendStatus();
        flow.unregisterSendReceiver();
    }
}
