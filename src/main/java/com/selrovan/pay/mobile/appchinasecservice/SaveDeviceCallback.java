/*
 * Handles an authentication reply for a SecureSession. Code 102 clears the stored device_dc and
 * user_id and restarts client registration. Code 108 shows a wrong-password message and reopens
 * the password dialog. Both return without notifying the listener. On success with needUpdateDc
 * equal to 1, it stores the DES-decrypted user dc as device_dc and writes an IMEI|IMSI flag file
 * to external storage. Every other outcome reaches the listener.
 */
package com.selrovan.pay.mobile.appchinasecservice;

import android.os.Environment;

import com.selrovan.pay.mobile.appchinasecservice.progress.LoadCallback;
import com.selrovan.pay.mobile.appchinasecservice.ui.DialogHelper;
import com.selrovan.pay.mobile.appchinasecservice.utils.DesProxy;
import com.selrovan.pay.mobile.appchinasecservice.utils.NetworkUtils;
import com.selrovan.pay.mobile.response.BaseResponse;
import com.selrovan.pay.mobile.response.AuthResponse;

import java.io.File;
import java.io.FileOutputStream;

final class SaveDeviceCallback implements LoadCallback {

	private SecureSession secureSession;
	private final ResultListener listener;

	SaveDeviceCallback(SecureSession secureSession, ResultListener listener) {
		this.secureSession = secureSession;
		this.listener = listener;
	}

	@Override
	public final void onStart() {
		// ignore
	}

	@Override
	public final void onResult(BaseResponse response) {

		// Failure codes other than 102 and 108, and a null response, fall through to the listener
		// unchanged.
		if (response == null || response.retCode != 0) {
			if (response != null && 102 == response.retCode) {
				// device dc is error, clear the dc data and reregister client
				this.secureSession.prefs.remove("device_dc");
				this.secureSession.prefs.remove("user_id");
				this.secureSession.registerClient(this.listener);
				return;
			} else if (response != null && 108 == response.retCode) {
	            DialogHelper.showMessage(this.secureSession.activity, "交易密码错误，请重试！");
	            this.secureSession.showPasswordDialog(this.listener);
				return;
			}
		} else {
			AuthResponse authResponse = (AuthResponse) response;
			if (1 == authResponse.needUpdateDc) {
				// 解密dc,并保存dc到本地
				// DES解密，并保存dc到本地
				String returnDc = DesProxy.decryptDes(authResponse.userDc,
						this.secureSession.desKey);
				// device_dc has the form IMEI|IMSI|dc, so for IMEI "A", IMSI "B" and decrypted dc
				// "C" the stored value is "A|B|C".
				String deviceDc = NetworkUtils.getImei(this.secureSession.activity)
						+ "|"
						+ NetworkUtils.getImsi(this.secureSession.activity)
						+ "|"
						+ returnDc;
				this.secureSession.prefs.putString("device_dc",
						deviceDc);
				// 保存userFlag
				String userFlag = NetworkUtils.getImei(this.secureSession.activity) + "|"
						+ NetworkUtils.getImsi(this.secureSession.activity);

				// The flag file is written only while external storage is mounted. Any exception
				// while creating or writing it is swallowed, so the listener is still called.
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					try {
						File storageDir = Environment.getExternalStorageDirectory();
						File yeepayDir = new File(storageDir.getAbsolutePath()
								+ File.separator + "yeepay");
						File flagFile = new File(storageDir.getAbsolutePath()
								+ File.separator + "yeepay" + File.separator
								+ ".userflag");
						if (!yeepayDir.exists()) {
							yeepayDir.mkdir();
							flagFile.createNewFile();
						} else if (!flagFile.exists()) {
							flagFile.createNewFile();
						}
						// FileOutputStream replaces whatever the flag file held before.
						FileOutputStream fos = new FileOutputStream(flagFile);
						fos.write(userFlag.getBytes());
						fos.close();
					} catch (Exception e) {
					}
				}
			}
		}

		if(this.listener != null) {
			this.listener.onResult(response);
		}
	}

}
