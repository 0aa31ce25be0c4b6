/*
 * Handles the reply to a configuration request for a SecureSession. A failed or missing reply
 * finishes the session's activity. A successful one records the session's config version and
 * copies each returned parameter into the session's preferences.
 */
package com.selrovan.pay.mobile.appchinasecservice;

import com.selrovan.pay.mobile.appchinasecservice.progress.LoadCallback;
import com.selrovan.pay.mobile.response.BaseResponse;
import com.selrovan.pay.mobile.response.CfgParamResponse;

import java.util.Map;

final class ConfigCallback implements LoadCallback {

	private SecureSession secureSession;

	ConfigCallback(SecureSession secureSession) {
		this.secureSession = secureSession;
	}

	@Override
	public final void onStart() {
		// ignore
	}

	@Override
	public final void onResult(BaseResponse response) {
		if (response == null || response.retCode != 0) {
			this.secureSession.activity.finish();
		} else {
			CfgParamResponse cfgParamResponse = (CfgParamResponse) response;
			// The version is stored first, even when the parameter map is null or empty.
			secureSession.prefs.putString("CfgVersion", secureSession.cfgVersion);
			Map<String, String> values = cfgParamResponse.paramMap;
			
			if (values != null && values.size() > 0) {
			
				for (Map.Entry<String, String> entry : values.entrySet()) {
					secureSession.prefs.putString(entry.getKey(), entry.getValue());
				}
			}
		}

	}
}
