/*
 * Builds a charge query, command 520, whose body holds ChargeTransID.
 */
package com.selrovan.pay.mobile.protocol.request;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class ChargeQueryRequest extends BaseRequest {
	/**
	 * 充值交易号
	 */
	public String chargeTransId;

	public ChargeQueryRequest() {
		this.commandId = 520;
	}

	@Override
	public final JSONObject toJsonObject() throws JSONException {
		JSONObject jsonBody = new JSONObject();
		// With chargeTransId null or empty, the body is an empty object rather than null, so Body
		// is still sent as {}.
		if (!TextUtils.isEmpty(chargeTransId)) {
			jsonBody.put("ChargeTransID", chargeTransId);
		}
		return jsonBody;
	}
}
