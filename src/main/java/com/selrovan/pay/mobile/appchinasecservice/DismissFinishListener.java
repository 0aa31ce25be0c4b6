/*
 * Dialog button handler that closes the screen. It dismisses the dialog, hides the progress
 * display when the listener is a ProgressLoadingListener, and then finishes the session's
 * activity, whichever button was pressed.
 */
package com.selrovan.pay.mobile.appchinasecservice;

import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * 消失并退出
 * 
 */
final class DismissFinishListener implements
		android.content.DialogInterface.OnClickListener {

	private SecureSession secureSession;
	private final AlertDialog.Builder dialog;
	private final ResultListener listener;

	DismissFinishListener(SecureSession secureSession,
			AlertDialog.Builder dialog, ResultListener listener) {
		this.secureSession = secureSession;
		this.dialog = dialog;
		this.listener = listener;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
		dialog.create().dismiss();

        // Only a ProgressLoadingListener has a progress display to hide; other listener types are
        // left alone.
        if(this.listener != null && this.listener instanceof ProgressLoadingListener) {
            ((ProgressLoadingListener) this.listener).dismissProgress();
        }

        this.secureSession.activity.finish();
	}
}
