package com.selrovan.pay.mobile.appchinasecservice.payplugin.huajian;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.widget.Toast;

import com.selrovan.pay.mobile.appchinasecservice.R;
import com.selrovan.pay.mobile.appchinasecservice.activity.PayActivity;
import com.selrovan.pay.mobile.appchinasecservice.payplugin.PayChannelInfo;
import com.selrovan.pay.mobile.appchinasecservice.utils.SmsSender;

/**
 * 华建短信支付（联通、电信）：确认后向通道号码发送一条计费短信，
 * 收到发送状态后调用 onPayFinished()，取消或失败时也调用。
 */
public abstract class HuajianPay {
    static final String SEND_ACTION = "HUAJIAN_SMS_SEND_ACTION";

    private final PayActivity activity;
    private final PayChannelInfo channelInfo;
    private final String extraParams;
    private final String orderDesc;
    private ProgressDialog progressDialog;
    private BroadcastReceiver sendReceiver;

    public HuajianPay(PayActivity activity, PayChannelInfo channelInfo, String extraParams, String orderDesc) {
        this.activity = activity;
        this.channelInfo = channelInfo;
        this.extraParams = extraParams;
        this.orderDesc = orderDesc;
    }

    public abstract void onPayFinished();

    public final void start() {
        if (channelInfo == null || TextUtils.isEmpty(channelInfo.sendNum)) {
            Toast.makeText(activity, "暂不支持该短信支付通道", Toast.LENGTH_SHORT).show();
            onPayFinished();
            return;
        }
        String tip = "您将发送一条短信购买：" + orderDesc + "\n资费："
                + String.format("%2.2f", Integer.parseInt(channelInfo.price) / 100.0)
                + "元，由运营商代收。是否确认支付？";
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.client_title);
        builder.setIcon(R.drawable.title_icon);
        builder.setMessage(tip);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.btn_sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                sendSms();
            }
        });
        builder.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onPayFinished();
            }
        });
        builder.show();
    }

    private void sendSms() {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("正在处理中,请稍候...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        sendReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (getResultCode() != Activity.RESULT_OK) {
                    Toast.makeText(activity, "短信发送失败", Toast.LENGTH_SHORT).show();
                }
                endPay();
            }
        };
        activity.registerReceiver(sendReceiver, new IntentFilter(SEND_ACTION));
        PendingIntent sendPI = PendingIntent.getBroadcast(activity.getApplicationContext(), 0,
                new Intent(SEND_ACTION), 0);
        try {
            SmsSender.sendSms(channelInfo.sendNum, channelInfo.value + "#" + extraParams, sendPI, null);
        } catch (Exception e) {
            Toast.makeText(activity, "短信发送失败", Toast.LENGTH_SHORT).show();
            endPay();
        }
    }

    /**
     * Runs once: a late sent-status broadcast after a failed send is ignored.
     */
    private void endPay() {
        if (sendReceiver == null) {
            return;
        }
        activity.unregisterReceiver(sendReceiver);
        sendReceiver = null;
        progressDialog.dismiss();
        onPayFinished();
    }
}
