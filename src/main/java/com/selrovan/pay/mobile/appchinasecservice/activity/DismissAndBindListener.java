/*
 * View click handler wired to a StyledDialog button; it keeps both the dialog it closes and the
 * pay activity it forwards to, and never reads the clicked view.
 */
package com.selrovan.pay.mobile.appchinasecservice.activity;

import android.view.View;

import com.selrovan.pay.mobile.appchinasecservice.ui.StyledDialog;

/**
 * Dismisses the dialog first, then calls PayActivity.startAccountBind on the activity.
 */
final class DismissAndBindListener implements View.OnClickListener {

	private PayActivity activity;

	private final StyledDialog dialog;

	DismissAndBindListener(PayActivity activity, final StyledDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
		activity.startAccountBind();
	}
}
