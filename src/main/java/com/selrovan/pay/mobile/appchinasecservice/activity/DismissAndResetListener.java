/*
 * Dialog button handler that dismisses managed dialog 1000 on the owning QueryPayResultTask's
 * activity and then reports failure through onPayFailure.
 */
package com.selrovan.pay.mobile.appchinasecservice.activity;

import android.content.DialogInterface;

final class DismissAndResetListener implements DialogInterface.OnClickListener {

	/**
	 * 父类的引用
	 */
	private QueryPayResultTask owner;

	/**
	 * 构造函数
	 */
	DismissAndResetListener(QueryPayResultTask owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id) {
		owner.activity.dismissDialog(1000);
		owner.activity.onPayFailure();
	}
}
