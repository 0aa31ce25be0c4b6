/*
 * Builds a payment query, command 534, keyed by transaction ID and fee ID, with the price and pay
 * account.
 */
package com.selrovan.pay.mobile.protocol.request;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class PayQueryRequest extends BaseRequest {
	/**
	 * 交易号
	 */
	public String transId;
	/**
	 * 业务代码
	 */
	public String feeId;
	/**
	 * 订单价格
	 */
	public int price;
	/**
	 * 支付类型
	 */
	public int payAccount;

	public PayQueryRequest() {
		this.commandId = 534;
	}

	@Override
	public final JSONObject toJsonObject() throws JSONException {
		JSONObject jsonBody = new JSONObject();
		// The two IDs are dropped when empty. Price and PayAccount always go out, as 0 when unset.
		if (!TextUtils.isEmpty(transId)) {
			jsonBody.put("TransID", transId);
		}
		if (!TextUtils.isEmpty(feeId)) {
			jsonBody.put("FeeID", feeId);
		}
		jsonBody.put("Price", price);
		jsonBody.put("PayAccount", payAccount);
		return jsonBody;
	}
}
