/*
 * Builds a question query, command 22, with a header only.
 */
package com.selrovan.pay.mobile.protocol.request;

import org.json.JSONObject;

public final class QueryQuestionRequest extends BaseRequest {
	public QueryQuestionRequest() {
		this.commandId = 22;
	}

	@Override
	public final JSONObject toJsonObject() {
		// Null leaves Body out of the request string.
		return null;
	}
}
