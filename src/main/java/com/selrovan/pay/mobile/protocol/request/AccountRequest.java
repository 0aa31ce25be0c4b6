/*
 * Builds an account request, command 532, from public fields. Its body always carries AccountType
 * and adds AccountID only when it is set.
 */
package com.selrovan.pay.mobile.protocol.request;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class AccountRequest extends BaseRequest {
	/**
	 * 账户类型
	 */
	public int accountType;
	/**
	 * 账户ID
	 */
	public String accountId;

	public AccountRequest() {
		this.commandId = 532;
	}

	@Override
	public final JSONObject toJsonObject() throws JSONException {
		JSONObject jsonBody = new JSONObject();
		// AccountType is sent even at its default of 0.
		jsonBody.put("AccountType", accountType);
		if (!TextUtils.isEmpty(accountId)) {
			jsonBody.put("AccountID", accountId);
		}
		return jsonBody;
	}
}
