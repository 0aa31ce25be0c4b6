/*
 * Builds a transaction query, command 272, carrying the transaction ID.
 */
package com.selrovan.pay.mobile.protocol.request;

import org.json.JSONException;
import org.json.JSONObject;

public final class TransQueryRequest extends BaseRequest {
	/**
	 * 交易号
	 */
	public String transId;

	public TransQueryRequest() {
		this.commandId = 272;
	}

	@Override
	public final JSONObject toJsonObject() throws JSONException {
		JSONObject jsonBody = new JSONObject();
		// This value is put without an emptiness check, unlike in ChargeQueryRequest.
		jsonBody.put("TransID", transId);
		return jsonBody;
	}
}
