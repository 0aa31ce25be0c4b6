package com.selrovan.pay.mobile.appchinasecservice.activity;

import android.os.SystemClock;
import android.view.View;

import com.selrovan.pay.mobile.appchinasecservice.utils.SmsSender;
import com.selrovan.pay.mobile.model.SmsChannelInfo;

/**
 * 发送指令
 */
final class SendSmsClickListener implements View.OnClickListener {

  private PayActivity activity;

  SendSmsClickListener(PayActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    // A pending service is recorded and reported only when its SMS was handed to the sender.
    for (int i = 0; i < activity.smsPendingList.size(); i++) {
      SmsChannelInfo serviceInfo = (SmsChannelInfo) activity.smsPendingList.get(i);
      try {
        // A send error skips this service, so one failure does not stop the rest of the list.
        SmsSender.sendSms(serviceInfo.getAccessNo(), serviceInfo.getFeatureStr(), null, null);
      } catch (Exception e) {
        continue;
      }
      //本地sp记录指令发送时间
      String key = serviceInfo.getAccessNo();
      // Value format is "spName|serviceName|elapsedRealtime", where the time is milliseconds since
      // boot. The key is the access number, so a later service with the same number overwrites it.
      String value =
          serviceInfo.getSpName() + "|" + serviceInfo.getServiceName()
              + "|" + SystemClock.elapsedRealtime();
      activity.prefs.putString(key, value);

      // smsSendList is not cleared here, so repeated clicks keep appending to it.
      activity.smsSendList.add(activity.createSmsRecord(serviceInfo));
    }
    
    activity.reportSmsPayments(activity.smsSendList.size(), activity.smsSendList);
  }
}
