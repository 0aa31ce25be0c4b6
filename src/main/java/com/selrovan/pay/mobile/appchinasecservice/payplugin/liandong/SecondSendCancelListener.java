package com.selrovan.pay.mobile.appchinasecservice.payplugin.liandong;

import android.view.View;

import com.selrovan.pay.mobile.appchinasecservice.ui.StyledDialog;

final class SecondSendCancelListener implements View.OnClickListener {
    private final StyledDialog dialog;
    private LianDongSmsFlow flow;

    SecondSendCancelListener(LianDongSmsFlow flow, StyledDialog sendDialog) {
        this.flow = flow;
        this.dialog = sendDialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        if (flow.progressDialog != null) {
            flow.progressDialog.dismiss();
        }
        flow.unregisterSendReceiver();
        flow.onFlowFinished();
    }
}
