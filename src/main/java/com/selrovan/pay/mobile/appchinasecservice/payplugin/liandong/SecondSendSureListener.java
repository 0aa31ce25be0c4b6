package com.selrovan.pay.mobile.appchinasecservice.payplugin.liandong;

import android.app.PendingIntent;
import android.content.Intent;
import android.view.View;

import com.selrovan.pay.mobile.appchinasecservice.ui.StyledDialog;
import com.selrovan.pay.mobile.appchinasecservice.utils.SmsSender;

final class SecondSendSureListener implements View.OnClickListener {
    private final StyledDialog dialog;
    private LianDongSmsFlow flow;

    SecondSendSureListener(LianDongSmsFlow flow, StyledDialog sendDialog) {
        this.flow = flow;
        this.dialog = sendDialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        Intent sendIntent = new Intent("LIANDONG_SMS_SEND_ACTIOIN");
        Intent deliverIntent = new Intent("LIANDONG_SMS_DELIVERED_ACTION");
        PendingIntent sendPI = PendingIntent.getBroadcast(flow.activity.getApplicationContext(), 0, sendIntent, 0);
        PendingIntent deliverPI = PendingIntent.getBroadcast(flow.activity.getApplicationContext(), 0, deliverIntent, 0);
        SmsSender.sendSms(flow.receiveNumber, flow.checkCode, sendPI, deliverPI);

        int sendStatus = flow.prefs.getInt2("LIANDONG_SMS_SEND_STATUS", 0);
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
    }
}
