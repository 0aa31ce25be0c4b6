package com.selrovan.pay.mobile.appchinasecservice.activity;

import android.content.DialogInterface;

/**
 * 对话框点击监听器
 * 处理用户在支付相关对话框中的点击事件，主要用于确认操作
 */
final class PayDialogClickListener implements DialogInterface.OnClickListener {
    private PayActivity activity;

    PayDialogClickListener(PayActivity a) {
        activity = a;
    }

    /**
     * 当用户点击对话框按钮时触发
     * 调用PayActivity的confirmPayment方法处理确认操作
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Any button, whatever `which` is, goes to confirmPayment, so attach this listener only
        // to the confirming button.
        activity.confirmPayment();
    }
}
