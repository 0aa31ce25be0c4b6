/*
 * Dialog button handler for skipping an offered update. When both listener and version info are
 * present, it either continues the login or hands the version info to the listener, depending on
 * proceedToLogin.
 */
package com.selrovan.pay.mobile.appchinasecservice;

import android.content.DialogInterface;

import com.selrovan.pay.mobile.response.VersionResponse;

/**
 * 确定按钮的点击处理
 * 
 */
final class SkipUpdateClickListener implements
		android.content.DialogInterface.OnClickListener {

	private SecureSession secureSession;
	private final ResultListener listener;
	private final VersionResponse info;
	private final boolean proceedToLogin;

	SkipUpdateClickListener(SecureSession secureSession, ResultListener listener,
			VersionResponse info, boolean proceedToLogin) {
		this.secureSession = secureSession;
		this.listener = listener;
		this.info = info;
		this.proceedToLogin = proceedToLogin;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (this.listener != null && this.info != null) {
			// proceedToLogin goes on to continueLogin. Otherwise the listener gets the version
			// info directly.
			if (this.proceedToLogin) {
				SecureSession.continueLogin(this.secureSession, this.info,
						this.listener);
			} else {
				this.listener.onResult(this.info);
			}
		}

		// The dialog is dismissed even when listener or info is null, and then nothing else
		// happens.
		dialog.dismiss();
	}

}
