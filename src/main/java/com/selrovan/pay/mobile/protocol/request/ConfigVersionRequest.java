/*
 * Builds a configuration version request, command 17, carrying the version passed to
 * setCfgVersion.
 */
package com.selrovan.pay.mobile.protocol.request;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class ConfigVersionRequest extends BaseRequest {
	/**
	 * 配置版本号
	 */
	private String cfgVersion;

	public ConfigVersionRequest() {
		this.commandId = 17;
	}

	@Override
	public final JSONObject toJsonObject() throws JSONException {
		JSONObject jsonBody = new JSONObject();
		// An unset or empty version gives an empty body object, not a null one.
		if (!TextUtils.isEmpty(cfgVersion)) {
			jsonBody.put("CfgVersion", cfgVersion);
		}
		return jsonBody;
	}

	public final void setCfgVersion(String cfgVersion) {
		this.cfgVersion = cfgVersion;
	}
}
