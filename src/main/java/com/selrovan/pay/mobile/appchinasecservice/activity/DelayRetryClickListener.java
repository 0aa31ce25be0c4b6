/*
 * Dialog button handler that resets pollRetries to 5 and, after 3000 ms, sends message 3 to
 * payHandler; PayMessageHandler turns that code into a TransQueryRequest submission.
 */
package com.selrovan.pay.mobile.appchinasecservice.activity;

import android.content.DialogInterface;

final class DelayRetryClickListener implements DialogInterface.OnClickListener {
    private QueryPayResultTask owner;

    DelayRetryClickListener(QueryPayResultTask task) {
        owner = task;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        owner.activity.pollRetries = 5;
        owner.activity.payHandler.sendEmptyMessageDelayed(3, 3000);
    }
}
