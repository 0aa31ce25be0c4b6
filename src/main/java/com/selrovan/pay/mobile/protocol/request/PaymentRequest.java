/*
 * Builds a payment request, command 513, with pay password, transaction, fee and order IDs, amount
 * and pay account.
 */
package com.selrovan.pay.mobile.protocol.request;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class PaymentRequest extends BaseRequest {
	/**
	 * 交易密码
	 */
	public String payPwd;
	/**
	 * 交易号
	 */
	public String transId;
	/**
	 * 业务标识
	 */
	public String feeId;
	/**
	 * CP订单号
	 */
	public String cpOrderId;
	/**
	 * 支付金额
	 */
	public int fee;
	/**
	 * 能力类型标识
	 */
	private String acid;
	/**
	 * 是否短信通知支付结果
	 */
	private int ifSmsNotify;
	/**
	 * 支付方式
	 */
	public int payAccount;

	public PaymentRequest() {
		this.commandId = 513;
	}

	@Override
	public final JSONObject toJsonObject() throws JSONException {
		JSONObject jsonBody = new JSONObject();
		// The password is sent only when non-empty, so a request without one carries no PayPwd
		// key.
		if (!TextUtils.isEmpty(payPwd)) {
			jsonBody.put("PayPwd", payPwd);
		}
		if (!TextUtils.isEmpty(transId)) {
			jsonBody.put("TransID", transId);
		}
		if (!TextUtils.isEmpty(feeId)) {
			jsonBody.put("FeeID", feeId);
		}
		if (!TextUtils.isEmpty(acid)) {
			jsonBody.put("ACID", acid);
		}
		if (!TextUtils.isEmpty(cpOrderId)) {
			jsonBody.put("CPOrderID", cpOrderId);
		}
		jsonBody.put("Fee", fee);
		// JSON keys are case-sensitive, so the lowercase spelling ifSmsNotify must stay exactly as
		// written. The value is 0 when unset.
		jsonBody.put("ifSmsNotify", ifSmsNotify);
		jsonBody.put("PayAccount", payAccount);
		return jsonBody;
	}
}
