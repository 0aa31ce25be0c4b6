/*
 * Sends one text SMS through the default SmsManager; the null service-centre argument uses the
 * device's default centre, and both intents are passed through.
 */
package com.selrovan.pay.mobile.appchinasecservice.utils;

import android.app.PendingIntent;
import android.telephony.gsm.SmsManager;

public final class SmsSender {

    public static void sendSms(String destPhoneNumber, String content, PendingIntent sentIntent,
            PendingIntent deliverIntent) {

        SmsManager.getDefault().sendTextMessage(destPhoneNumber, null, content, sentIntent, deliverIntent);
    }
}
