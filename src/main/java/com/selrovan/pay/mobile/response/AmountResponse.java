/*
 * Reads the integer Amount from the reply to command 33288; amount stays 0 when the key is absent
 * or null, or when retCode is nonzero.
 */
package com.selrovan.pay.mobile.response;

import org.json.JSONException;

public final class AmountResponse extends BaseResponse {
	/**
	 * 金额
	 */
	public int amount;

	public AmountResponse() {
		commandId = 33288;
	}

	/**
	 * 解析json字符串
	 */
	@Override
	public void parse(String response) throws JSONException {
		super.parse(response);
		if (retCode != 0) {
			return; // 返回失败，不需要继续解析
		}

		if (body == null) {
			throw new ResponseException("body is null");
		}
		if (!body.isNull("Amount")) {
			amount = body.getInt("Amount");
		}
	}
}
