/*
 * Confirm-button handler for a bind-success dialog that marks the pay activity as holding a
 * balance, resets the card-charge display to 0, rebuilds the balance options and price, and then
 * branches on payType.
 */
package com.selrovan.pay.mobile.appchinasecservice.activity;

import android.content.DialogInterface;
import android.view.View;

final class BindSuccessConfirmListener implements DialogInterface.OnClickListener {

	/**
	 * 父类的引用
	 */
	private BindAccountTask owner;

	BindSuccessConfirmListener(BindAccountTask owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id) {
		// Set first so hasBalance is already true when the following activity calls run.
		owner.activity.hasBalance = true;
		owner.activity.onCardCharged(0, false);
		owner.activity.setCardChargePending();
		owner.activity.bindBalanceOptions();
		owner.activity.updatePriceDisplay();
		// payType -1 shows the balance view and refresh button. payType -3 takes loadUserPhone
		// instead.
		if (owner.activity.payType == -1) {
			owner.activity.balanceView.setVisibility(View.VISIBLE);
			owner.activity.refreshButton.setVisibility(View.VISIBLE);
			owner.activity.showBalanceNotEnough();
		} else if (owner.activity.payType == -3) {
			owner.activity.loadUserPhone();
		}
	}
}
