/*
 * A Handler tied to a PayActivity that keeps a request and a progress task in package-visible
 * fields. It doesn't override message handling here.
 */
package com.selrovan.pay.mobile.appchinasecservice.activity;

import android.os.Handler;

import com.selrovan.pay.mobile.appchinasecservice.progress.ProgressTaskBase;
import com.selrovan.pay.mobile.protocol.request.BaseRequest;

class PayHandler extends Handler {
  private PayActivity activity;
  
  BaseRequest manager;
  ProgressTaskBase task;
  
  PayHandler(PayActivity activity) {
    this.activity = activity;
  }
}
