/*
 * View click handler bound at construction to a single StyledDialog; any click, whatever view it
 * comes from, dismisses that dialog.
 */
package com.selrovan.pay.mobile.appchinasecservice.activity;

import android.view.View;

import com.selrovan.pay.mobile.appchinasecservice.ui.StyledDialog;

/**
 * 点击后关闭对话框
 * 
 */
final class DismissOwnDialogListener implements View.OnClickListener {

	/**
	 * 支付main activity
	 */
	private PayActivity activity;

	/**
	 * 对话框
	 */
	private final StyledDialog dialog;

	DismissOwnDialogListener(PayActivity activity, StyledDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}

}
