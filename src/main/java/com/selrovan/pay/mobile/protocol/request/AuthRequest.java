/*
 * Builds an authentication request, command 7. Callers fill the three private fields through
 * setters, and toJsonObject sends only the ones that were set.
 */
package com.selrovan.pay.mobile.protocol.request;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class AuthRequest extends BaseRequest {
	/**
	 * 安全验证方式
	 */
	private Integer authType;
	/**
	 * 鉴权名称
	 */
	private String authName;
	/**
	 * 认证口令
	 */
	private String password;

	public AuthRequest() {
		this.commandId = 7;
	}

	@Override
	public final JSONObject toJsonObject() throws JSONException {
		JSONObject jsonBody = new JSONObject();
		// authType is a boxed Integer, so an unset value stays null and is left out, while a 0
		// passed to setAuthType is still sent.
		if (authType != null) {
			jsonBody.put("AuthType", authType);
		}
		if (!TextUtils.isEmpty(authName)) {
			jsonBody.put("AuthName", authName);
		}
		if (!TextUtils.isEmpty(password)) {
			jsonBody.put("Password", password);
		}
		return jsonBody;
	}

	public final void setAuthType(int authType) {
		this.authType = authType;
	}

	public final void setAuthName(String authName) {
		this.authName = authName;
	}

	public final void setPassword(String password) {
		this.password = password;
	}
}
