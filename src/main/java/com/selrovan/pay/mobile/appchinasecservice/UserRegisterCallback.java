/*
 * Handles a user-registration reply. On success it stores user_id, plus a device_dc built from
 * IMEI, IMSI and the DES-decrypted dc, in the session preferences. On failure it shows a short
 * toast. Either way the original response then goes to the listener.
 */
package com.selrovan.pay.mobile.appchinasecservice;

import android.widget.Toast;

import com.selrovan.pay.mobile.appchinasecservice.progress.LoadCallback;
import com.selrovan.pay.mobile.appchinasecservice.utils.DesProxy;
import com.selrovan.pay.mobile.appchinasecservice.utils.NetworkUtils;
import com.selrovan.pay.mobile.response.BaseResponse;
import com.selrovan.pay.mobile.response.UserInfoResponse;

/**
 * 保存用户ID和设备dc的响应回调
 * 
 */
final class UserRegisterCallback implements LoadCallback {

	private SecureSession secureSession;
	private final ResultListener listener;

	UserRegisterCallback(SecureSession secureSession, ResultListener listener) {
		this.secureSession = secureSession;
		this.listener = listener;
	}

	@Override
	public final void onStart() {
		// ignore
	}

	@Override
	public final void onResult(BaseResponse response) {
		// Any non-zero retCode is a failure: the error message (for no response, the network
		// message) is shown and nothing is stored.
		if (response == null || response.retCode != 0) {
			Toast.makeText(secureSession.activity, response != null ? response.errorMsg
					: secureSession.activity.getString(R.string.network_unconnent), Toast.LENGTH_SHORT).show();
		} else {

			UserInfoResponse userInfoResponse = (UserInfoResponse) response;
			secureSession.prefs.putString("user_id", userInfoResponse.userId);
			// DES解密，并保存dc到本地
			String returnDc = DesProxy.decryptDes(userInfoResponse.userDc,
					secureSession.desKey);
			// Same IMEI|IMSI|dc layout that SaveDeviceCallback writes, for example "A|B|C" for
			// IMEI "A", IMSI "B" and dc "C".
			String deviceDc = NetworkUtils.getImei(this.secureSession.activity)
					+ "|"
					+ NetworkUtils.getImsi(this.secureSession.activity)
					+ "|"
					+ returnDc;
			secureSession.prefs.putString("device_dc", deviceDc);
			
		}

		// Also called after a failure, so the listener must check retCode itself; a null response
		// reaches it as null.
		if(this.listener != null) {
			this.listener.onResult(response);
		}
	}

}
