/*
 * Builds the account-list request, command 514, which carries only the shared header.
 */
package com.selrovan.pay.mobile.protocol.request;

import org.json.JSONObject;

public final class AccountListRequest extends BaseRequest {
	public AccountListRequest() {
		this.commandId = 514;
	}

	@Override
	public final JSONObject toJsonObject() {
		// A null body makes toRequestString leave out the Body key.
		return null;
	}
}
