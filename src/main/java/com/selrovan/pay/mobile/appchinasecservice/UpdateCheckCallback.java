/*
 * Handles a version-check reply. A missing reply, a non-zero retCode, or a null or empty tokenId
 * is reported to the listener as a new response with retCode -1. With a versionUrl, an update
 * dialog is shown: optional for ifMust 0 and forced for ifMust 1. Both forms carry proceedToLogin
 * on to the dialog.
 */
package com.selrovan.pay.mobile.appchinasecservice;

import com.selrovan.pay.mobile.appchinasecservice.progress.LoadCallback;
import com.selrovan.pay.mobile.response.BaseResponse;
import com.selrovan.pay.mobile.response.VersionResponse;

/**
 * 版本检测响应回调
 * 
 */
final class UpdateCheckCallback implements LoadCallback {

	private SecureSession secureSession;
	private final ResultListener listener;
	private final boolean proceedToLogin;

	UpdateCheckCallback(SecureSession secureSession, boolean proceedToLogin,
			ResultListener listener) {
		this.secureSession = secureSession;
		this.proceedToLogin = proceedToLogin;
		this.listener = listener;
	}

	@Override
	public final void onStart() {
		// ignore
	}

	@Override
	public final void onResult(BaseResponse response) {
		if (response == null || response.retCode != 0
				|| "".equals(response.tokenId) || response.tokenId == null) {
			if (this.listener != null) {
				// Only retCode -1 is passed on; the original response, if any, is dropped.
				BaseResponse failed = new BaseResponse() {
					{
						this.retCode = -1;
					}
				};
				this.listener.onResult(failed);
			}

		} else {
			VersionResponse versionResponse = (VersionResponse) response;
			try {
				String versionUrl = versionResponse.versionUrl;
				// With no versionUrl, proceedToLogin decides between continueLogin and passing the
				// response straight to the listener.
				if (versionUrl == null || "".equals(versionUrl)) {
					if (proceedToLogin) {
						SecureSession.continueLogin(this.secureSession, versionResponse,
								this.listener);
					} else if (this.listener != null) {
						this.listener.onResult(versionResponse);
					}
				} else {
					int ifMust = versionResponse.ifMust;// 是否强制升级 1
					// An ifMust other than 0 or 1 shows no dialog and notifies no listener.
					if (ifMust == 0) {
						SecureSession.showUpdateDialog(this.secureSession, versionUrl,
								R.string.confirm_update, false, this.listener,
								versionResponse, this.proceedToLogin);
					} else if (ifMust == 1) {
						SecureSession.showUpdateDialog(this.secureSession, versionUrl,
								R.string.confirm_update, true, listener,
								versionResponse, this.proceedToLogin);
					}
				}
			} catch (Exception e) {
				// An exception, such as a failed cast to VersionResponse, is printed and the
				// listener is not called.
				e.printStackTrace();
			}

		}
	}

}
