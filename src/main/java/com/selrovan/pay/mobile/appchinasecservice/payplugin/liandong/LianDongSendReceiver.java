package com.selrovan.pay.mobile.appchinasecservice.payplugin.liandong;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;

import com.selrovan.pay.mobile.appchinasecservice.utils.PrefsStore;

public class LianDongSendReceiver extends BroadcastReceiver {

    private Context context;
    private PrefsStore prefs;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        this.prefs = new PrefsStore(context);
        try {
            switch (getResultCode()) {
                case Activity.RESULT_OK:
                    prefs.putInt("LIANDONG_SMS_SEND_STATUS", 1);
                    break;
                case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                    prefs.putInt("LIANDONG_SMS_SEND_STATUS", 2);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.getStackTrace();
        }
    }
}
