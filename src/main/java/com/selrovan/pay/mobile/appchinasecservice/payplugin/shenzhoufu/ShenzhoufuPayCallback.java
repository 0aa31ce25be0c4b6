/*
 * Task passed to PayRequestManager together with the order. When the response arrives it runs the
 * base handling, closes the input dialog whatever the result, and calls onPaySuccess only when
 * retCode is 0.
 */
package com.selrovan.pay.mobile.appchinasecservice.payplugin.shenzhoufu;

import android.app.Activity;

import com.selrovan.pay.mobile.appchinasecservice.R;
import com.selrovan.pay.mobile.appchinasecservice.progress.ProgressTaskBase;
import com.selrovan.pay.mobile.response.BaseResponse;

final class ShenzhoufuPayCallback extends ProgressTaskBase {
    private SubmitClickListener listener;

    ShenzhoufuPayCallback(SubmitClickListener listener, Activity activity) {
        super(activity, R.string.shenzhoufu_paying);
        this.listener = listener;
    }

    public final void onResult(BaseResponse response) {
        super.onResult(response);
        this.listener.dialog.dialog.dismiss();
        if (response.retCode == 0) {
            this.listener.dialog.onPaySuccess();
        }

    }
}
