/*
 * Builds an IMSI request, command 21, whose body has the single key IMSI.
 */
package com.selrovan.pay.mobile.protocol.request;

import org.json.JSONException;
import org.json.JSONObject;

public final class ImsiRequest extends BaseRequest {
	/**
	 * IMSI
	 */
	private String imsi;

	public ImsiRequest() {
		this.commandId = 21;
	}

	@Override
	public final JSONObject toJsonObject() throws JSONException {
		JSONObject jsonBody = new JSONObject();
		// This value is put without the emptiness check that the other requests apply.
		jsonBody.put("IMSI", imsi);
		return jsonBody;
	}
}
