/*
 * Dialog button handler that resets pollRetries to 5 on the bind task's activity and posts message
 * 2 to payHandler after 3000 ms.
 */
package com.selrovan.pay.mobile.appchinasecservice.activity;

import android.content.DialogInterface;

final class DelayedRetryListener implements DialogInterface.OnClickListener {

	/**
	 * 父类的引用
	 */
	private BindAccountTask owner;

	DelayedRetryListener(BindAccountTask owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id) {
		owner.activity.pollRetries = 5;
		owner.activity.payHandler.sendEmptyMessageDelayed(2,
		        3000L);
	}
}
