/*
 * Shows a non-cancelable networking progress dialog as soon as it is constructed and hides it when
 * a result or an error arrives. The dialog is created only for a non-null activity and shown only
 * while that activity isn't finishing.
 */
package com.selrovan.pay.mobile.appchinasecservice;

import android.app.Activity;
import android.app.ProgressDialog;

import com.selrovan.pay.mobile.response.BaseResponse;

public class ProgressLoadingListener implements ResultListener {

	private Activity activity;
	private ProgressDialog progressDialog;

	public ProgressLoadingListener(Activity activity) {
		if (activity != null) {
			this.activity = activity;
			this.progressDialog = new ProgressDialog(this.activity);
			this.progressDialog.setCancelable(false);
			this.progressDialog.setMessage(activity.getString(R.string.networking));
			if (!this.activity.isFinishing()) {
				progressDialog.show();
			}
		}
	}

	/**
	 * Also called directly by other callbacks such as RegisterCallback. Does nothing when no
	 * dialog was created or it is already hidden.
	 */
	public final void dismissProgress() {
		if (this.progressDialog != null && this.progressDialog.isShowing()) {
			this.progressDialog.dismiss();
		}
	}

	@Override
	public void onResult(BaseResponse response) {
		if(!this.activity.isFinishing()){
			this.dismissProgress();
		}
	}

	@Override
	public final void onError() {
		if(!this.activity.isFinishing()){
			this.dismissProgress();
		}
	}

}
