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
	private final boolean showDialog;

	UpdateCheckCallback(SecureSession secureSession, boolean showDialog,
			ResultListener listener) {
		this.secureSession = secureSession;
		this.showDialog = showDialog;
		this.listener = listener;
	}

	@Override
	public final void onStart() {
		// ignore
	}

	@Override
	public final void onResult(BaseResponse response) {
		// A null or empty tokenId counts as failure even when retCode is 0. The listener then gets
		// a bare response with retCode -1.
		if (response == null || response.retCode != 0
				|| "".equals(response.tokenId) || response.tokenId == null) {
			if (this.listener != null) {
				BaseResponse bpe = new BaseResponse() {
					{
						this.retCode = -1;
					}
				};
				this.listener.onResult(bpe);
			}

		} else {
			VersionResponse versionResponse = (VersionResponse) response;
			try {
				String version = versionResponse.versionUrl;
				// With no versionUrl, showDialog decides between confirmUpdate and passing the
				// response straight to the listener.
				if (version == null || "".equals(version)) {
					if (showDialog) {
						SecureSession.confirmUpdate(this.secureSession, versionResponse,
								this.listener);
					} else if (this.listener != null) {
						this.listener.onResult(versionResponse);
					}
				} else {
					// ifMust 0 shows an optional update dialog and 1 a forced one. Any other value
					// shows nothing and calls no listener.
					int result = versionResponse.ifMust;// 是否强制升级 1
					if (result == 0) {
						SecureSession.showUpdateDialog(this.secureSession, version,
								R.string.confirm_update, false, this.listener,
								versionResponse, this.showDialog);
					} else if (result == 1) {
						SecureSession.showUpdateDialog(this.secureSession, version,
								R.string.confirm_update, true, listener,
								versionResponse, this.showDialog);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

}
