package com.selrovan.pay.mobile.appchinasecservice.payplugin.liandong;

import android.os.Handler;
import android.os.Message;

final class FlowMessageHandler extends Handler {
    private LianDongSmsFlow flow;

    FlowMessageHandler(LianDongSmsFlow flow) {
        this.flow = flow;
    }

    @Override
    public final void handleMessage(Message msg) {
        int sendStatus;
        switch (msg.what) {
            case 1: // polls the send status of the first SMS
                sendStatus = flow.prefs.getInt2("LIANDONG_SMS_SEND_STATUS", 0);

                if (sendStatus == 1) {
                    flow.prefs.putInt("LIANDONG_SMS_SEND_STATUS", 0);
                    flow.retryCount = 120;
                    flow.checkIncomingSms();
                } else if (sendStatus == 2) {
                    flow.showSendFailDialog();
                } else {
                    flow.handler.sendEmptyMessageDelayed(1, 500);
                }
                break;
            case 2:
                flow.checkIncomingSms();
                break;
            case 3: // polls the send status of the second SMS
                sendStatus = flow.prefs.getInt2("LIANDONG_SMS_SEND_STATUS", 0);
                if (sendStatus == 1) {
                    flow.prefs.putInt("LIANDONG_SMS_SEND_STATUS", 0);
                    flow.progressDialog.dismiss();
                    flow.unregisterSendReceiver();
                    flow.onFlowFinished();
                } else if (sendStatus == 2) {
                    flow.showSendFailDialog();
                } else {
                    flow.handler.sendEmptyMessageDelayed(3, 500);
                }
                break;
            default:
                break;
        }
    }
}
