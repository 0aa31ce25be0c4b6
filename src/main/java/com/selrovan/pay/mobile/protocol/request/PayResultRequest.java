/*
 * Builds a payment result request, command 259. It has five optional string keys and three int
 * keys that are always present.
 */
package com.selrovan.pay.mobile.protocol.request;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class PayResultRequest extends BaseRequest {
	/**
	 * 业务代码
	 */
	public String feeId;
	/**
	 * CP订单号
	 */
	private String cpOrderId;
	/**
	 * 交易序列号
	 */
	public String transId;
	/**
	 * 支付交易序列号
	 */
	private String payTransId;
	/**
	 * 能力类型标识
	 */
	private String acid;
	/**
	 * 支付金额
	 */
	public int price;
	/**
	 * 支付类型
	 */
	public int payAccount;
	/**
	 * 支付结果
	 */
	private int payResult;

	public PayResultRequest() {
		this.commandId = 259;
	}

	@Override
	public final JSONObject toJsonObject() throws JSONException {
		JSONObject jsonBody = new JSONObject();
		// Each string key is sent only when non-empty, so a body may hold just Price, PayAccount
		// and PayResult.
		if (!TextUtils.isEmpty(feeId)) {
			jsonBody.put("FeeID", feeId);
		}
		if (!TextUtils.isEmpty(transId)) {
			jsonBody.put("TransID", transId);
		}
		if (!TextUtils.isEmpty(payTransId)) {
			jsonBody.put("PayTransID", payTransId);
		}
		if (!TextUtils.isEmpty(acid)) {
			jsonBody.put("ACID", acid);
		}
		if (!TextUtils.isEmpty(cpOrderId)) {
			jsonBody.put("CPOrderID", cpOrderId);
		}
		jsonBody.put("Price", price);
		jsonBody.put("PayAccount", payAccount);
		// PayResult is an int, so it goes out as 0 when not set.
		jsonBody.put("PayResult", payResult);
		return jsonBody;
	}
}
