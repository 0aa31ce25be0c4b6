/*
 * Builds the exit request, command 2, which has a header only.
 */
package com.selrovan.pay.mobile.protocol.request;

import org.json.JSONObject;

public final class ExitRequest extends BaseRequest {
	public ExitRequest() {
		this.commandId = 2;
	}

	@Override
	public final JSONObject toJsonObject() {
		// Null leaves Body out of the string that toRequestString returns.
		return null;
	}
}
