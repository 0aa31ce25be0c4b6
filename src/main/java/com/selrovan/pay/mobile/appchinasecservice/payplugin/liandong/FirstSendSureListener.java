package com.selrovan.pay.mobile.appchinasecservice.payplugin.liandong;

import android.app.PendingIntent;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;

import com.selrovan.pay.mobile.appchinasecservice.ui.StyledDialog;
import com.selrovan.pay.mobile.appchinasecservice.utils.SmsSender;

final class FirstSendSureListener implements View.OnClickListener {
    private final StyledDialog dialog;
    private LianDongSmsFlow flow;

    FirstSendSureListener(LianDongSmsFlow flow, StyledDialog sendDialog) {
        this.flow = flow;
        this.dialog = sendDialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        flow.progressDialog.show();
        Intent sendIntent = new Intent("LIANDONG_SMS_SEND_ACTIOIN");
        Intent deliverIntent = new Intent("LIANDONG_SMS_DELIVERED_ACTION");
        PendingIntent sendPI = PendingIntent.getBroadcast(flow.activity.getApplicationContext(), 0, sendIntent, 0);
        PendingIntent deliverPI = PendingIntent.getBroadcast(flow.activity.getApplicationContext(), 0, deliverIntent, 0);
        SmsSender.sendSms(flow.serviceNumber, flow.productId, sendPI, deliverPI);

        Cursor cur = flow.activity.getContentResolver().query(LianDongSmsFlow.inboxUri, null, null, null, null);
        flow.oldSmsCount = cur.getCount();

        int sendStatus = flow.prefs.getInt2("LIANDONG_SMS_SEND_STATUS", 0);
        if (sendStatus == 1) {
            flow.prefs.putInt("LIANDONG_SMS_SEND_STATUS", 0);
            flow.retryCount = 120;
            flow.checkIncomingSms();
        } else if (sendStatus == 2) {
            flow.showSendFailDialog();
        } else {
            flow.handler.sendEmptyMessageDelayed(1, 500);
        }
    }
}
