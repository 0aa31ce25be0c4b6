/*
 * Builds a card payment request, command 533, from public fields holding transaction and fee IDs,
 * amount and card details.
 */
package com.selrovan.pay.mobile.protocol.request;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class CardPaymentRequest extends BaseRequest {
	/**
	 * 交易号
	 */
	public String transId;
	/**
	 * 业务代码
	 */
	public String feeId;
	/**
	 * 支付金额
	 */
	public int fee;
	/**
	 * 预充值卡类型
	 */
	public int cardType;
	/**
	 * 预充值卡面值
	 */
	public int denomination;
	/**
	 * 预充值卡帐号
	 */
	public String cardId;
	/**
	 * 预充值卡密码
	 */
	public String cardPwd;

	public CardPaymentRequest() {
		this.commandId = 533;
	}

	@Override
	public final JSONObject toJsonObject() throws JSONException {
		JSONObject jsonBody = new JSONObject();
		if (!TextUtils.isEmpty(transId)) {
			jsonBody.put("TransID", transId);
		}
		if (!TextUtils.isEmpty(feeId)) {
			jsonBody.put("FeeID", feeId);
		}
		// Fee, CardType and Denomination are ints and always sent, as 0 when unset. Here CardType
		// is an int, while CardChargeRequest sends it as a string.
		jsonBody.put("Fee", fee);
		jsonBody.put("CardType", cardType);
		jsonBody.put("Denomination", denomination);
		// The card ID and password follow the string rule: they are left out when null or empty.
		if (!TextUtils.isEmpty(cardId)) {
			jsonBody.put("CardID", cardId);
		}
		if (!TextUtils.isEmpty(cardPwd)) {
			jsonBody.put("CardPwd", cardPwd);
		}
		return jsonBody;
	}
}
