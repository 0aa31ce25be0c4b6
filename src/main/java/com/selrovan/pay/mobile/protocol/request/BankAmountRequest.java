/*
 * Builds a bank amount request, command 528. It is filled either field by field or through the
 * two-argument constructor.
 */
package com.selrovan.pay.mobile.protocol.request;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class BankAmountRequest extends BaseRequest {
	/**
	 * 银行编号
	 */
	private String bankCode;
	/**
	 * 金额，仅在大于0时发送
	 */
	private int amount;

	public BankAmountRequest() {
		this.commandId = 528;
	}

	public BankAmountRequest(String bankCode, int amount) {
		// Each constructor sets the command itself, because the default in BaseRequest is 1.
		this.commandId = 528;
		this.bankCode = bankCode;
		this.amount = amount;
	}

	@Override
	public final JSONObject toJsonObject() throws JSONException {
		JSONObject jsonBody = new JSONObject();
		if (!TextUtils.isEmpty(bankCode)) {
			jsonBody.put("BankCode", bankCode);
		}
		if (amount > 0) {
			// The key is lowercase here. An amount of 0 or below, such as -5, is left out.
			jsonBody.put("amount", amount);
		}
		return jsonBody;
	}
}
