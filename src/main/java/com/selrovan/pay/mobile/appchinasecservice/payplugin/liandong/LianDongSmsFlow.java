package com.selrovan.pay.mobile.appchinasecservice.payplugin.liandong;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.text.util.Linkify;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selrovan.pay.mobile.appchinasecservice.R;
import com.selrovan.pay.mobile.appchinasecservice.activity.PayActivity;
import com.selrovan.pay.mobile.appchinasecservice.payplugin.LianDongPayItem;
import com.selrovan.pay.mobile.appchinasecservice.payplugin.PayConfigManager;
import com.selrovan.pay.mobile.appchinasecservice.ui.StyledDialog;
import com.selrovan.pay.mobile.appchinasecservice.utils.PrefsStore;

public abstract class LianDongSmsFlow {
    private LianDongPayItem payInfo;
    String productId;
    PayActivity activity;
    PrefsStore prefs;
    private LianDongSendReceiver sendReceiver;
    String serviceNumber;
    int oldSmsCount = -1;
    int retryCount;
    private String senderNumber = "10658008";
    private String replyBody = null;
    String checkCode = null;
    String receiveNumber = null;

    ProgressDialog progressDialog;
    Handler handler = new FlowMessageHandler(this);

    public abstract void onFlowFinished();

    public LianDongSmsFlow(PayActivity activity, LianDongPayItem payInfo, String productId) {
        this.activity = activity;
        this.payInfo = payInfo;
        this.productId = productId;
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("正在处理中,请稍候...");
        prefs = new PrefsStore(activity);
        serviceNumber = PayConfigManager.getInstance(activity).getLiandongSendNum();
        IntentFilter filter = new IntentFilter("LIANDONG_SMS_SEND_ACTIOIN");
        sendReceiver = new LianDongSendReceiver();
        activity.registerReceiver(sendReceiver, filter);
    }

    final void resetSendStatus() {
        prefs.putInt("LIANDONG_SMS_SEND_STATUS", 0);
        replyBody = null;
    }

    final void checkIncomingSms() {
        Cursor cur = activity.getContentResolver().query(inboxUri, null, null, null, null);

        if (cur.getCount() > oldSmsCount) {
            cur.moveToFirst();
            String address = cur.getString(cur.getColumnIndex("address"));
            String body = cur.getString(cur.getColumnIndex("body"));

            if (address != null
                    && address.startsWith(senderNumber)) {
                // the three-digit check code follows the reply keyword
                String code = null;
                if (body != null && body.contains("回复数字")) {
                    int pos = body.indexOf("回复数字") + 4;
                    if (pos + 3 <= body.length()) {
                        code = body.substring(pos, pos + 3);
                    }
                } else if (body != null && body.contains("回复")) {
                    int pos = body.indexOf("回复") + 2;
                    if (pos + 3 <= body.length()) {
                        code = body.substring(pos, pos + 3);
                    }
                }

                if (code != null) {
                    checkCode = code;
                    replyBody = body;
                    receiveNumber = address;
                } else {
                    if (serviceNumber != null
                            && address.equals(serviceNumber)) {
                        replyBody = "error";
                    }
                }
            }
        }

        if (replyBody == null
                || replyBody.equals("")) {
            if (retryCount > 0) {
                retryCount--;
                handler.sendEmptyMessageDelayed(2, 3000);
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(R.string.client_title);
                builder.setIcon(R.drawable.title_icon);
                builder.setMessage(R.string.liandong_send_sms_time_out);
                builder.setPositiveButton(R.string.liandong_continue, new SendTimeoutRetryListener(this));
                builder.setNegativeButton(R.string.btn_cancel, new SendTimeoutCancelListener(this));
                builder.show();
            }
        } else {
            if ("error".equals(replyBody)) {
                showSendFailDialog();
            } else {
                final StyledDialog sendDialog = new StyledDialog(activity, (byte) 0);
                View sendView = activity.getLayoutInflater().inflate(R.layout.liandong_tip, null);
                TextView tip = (TextView) sendView.findViewById(R.id.ld_tip);
                tip.setText(activity.getString(R.string.liandong_second_send_sms,
                        receiveNumber, payInfo.value,
                        String.format("%2.2f", Integer.parseInt(payInfo.price) / 100.0)));
                Button sureBtn = (Button) sendView.findViewById(R.id.ld_sure);
                sureBtn.setOnClickListener(new SecondSendSureListener(this, sendDialog));
                Button cancelBtn = (Button) sendView.findViewById(R.id.ld_cancel);
                cancelBtn.setOnClickListener(new SecondSendCancelListener(this, sendDialog));

                sendDialog.setContentView(sendView);
                sendDialog.setCancelable(false);
                sendDialog.show();
            }
        }
    }

    final void showSendFailDialog() {
        android.app.AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.client_title);
        builder.setIcon(R.drawable.title_icon);
        builder.setMessage(R.string.liandong_send_sms_fail);
        builder.setCancelable(false);
        builder.setNegativeButton(R.string.btn_sure, new SendFailConfirmListener(this));
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    final void unregisterSendReceiver() {
        activity.unregisterReceiver(sendReceiver);
    }

    public final void showFirstSendTip() {
        resetSendStatus();
        final StyledDialog sendDialog = new StyledDialog(activity, (byte) 0);
        View sendView = activity.getLayoutInflater().inflate(R.layout.liandong_tip, null);
        TextView tipView = (TextView) sendView.findViewById(R.id.ld_tip);
        String tip = activity.getString(R.string.liandong_first_send_sms,
                serviceNumber, payInfo.value,
                String.format("%2.2f", Integer.parseInt(payInfo.price) / 100.0));
        tipView.setAutoLinkMask(Linkify.ALL);
        tipView.setText(tip);

        Button sureBtn = (Button) sendView.findViewById(R.id.ld_sure);
        sureBtn.setOnClickListener(new FirstSendSureListener(this, sendDialog));
        Button cancelBtn = (Button) sendView.findViewById(R.id.ld_cancel);
        cancelBtn.setOnClickListener(new FirstSendCancelListener(this, sendDialog));

        sendDialog.setContentView(sendView);
        sendDialog.setCancelable(false);
        sendDialog.show();
    }

    static final Uri inboxUri = Uri.parse("content://sms/inbox");
}
