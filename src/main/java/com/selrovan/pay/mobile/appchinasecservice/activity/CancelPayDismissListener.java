/*
 * Dialog button handler that dismisses the owning QueryPayResultTask first and then the clicked
 * dialog, ignoring which button index was pressed.
 */
package com.selrovan.pay.mobile.appchinasecservice.activity;

import android.content.DialogInterface;

final class CancelPayDismissListener implements DialogInterface.OnClickListener {

	/**
	 * 父类的引用
	 */
	private QueryPayResultTask owner;

	/**
	 * 构造函数
	 */
	CancelPayDismissListener(QueryPayResultTask owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id) {
		owner.dismiss();
		dialog.dismiss();
	}
}
