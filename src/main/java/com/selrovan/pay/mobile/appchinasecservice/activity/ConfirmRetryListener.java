package com.selrovan.pay.mobile.appchinasecservice.activity;

import android.content.DialogInterface;
import android.view.View;

final class ConfirmRetryListener implements DialogInterface.OnClickListener {

	/**
	 * 父类的引用
	 */
	private PayStatusTask owner;

	ConfirmRetryListener(PayStatusTask owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id) {
		// Marks a balance as present with the value 0 and refreshes the price first.
		owner.activity.hasBalance = true;
		PayActivity.access$3000(owner.activity, 0, false);
		PayActivity.access$1700(owner.activity);
		PayActivity.access$1800(owner.activity);
		owner.activity.updatePriceDisplay();
		// payType -1 shows the balance view and refresh button. payType -3 takes access$2000
		// instead.
		if (owner.activity.payType == -1) {
			owner.activity.balanceView.setVisibility(View.VISIBLE);
			owner.activity.refreshButton.setVisibility(View.VISIBLE);
			PayActivity.access$1600(owner.activity);
		} else if (owner.activity.payType == -3) {
			PayActivity.access$2000(owner.activity);
		}
	}
}
