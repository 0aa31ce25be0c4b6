/*
 * Builds a card charge request, command 515, from public fields that the caller sets directly.
 */
package com.selrovan.pay.mobile.protocol.request;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class CardChargeRequest extends BaseRequest {
	/**
	 * 卡类型
	 */
	public String cardType;
	/**
	 * 卡序列
	 */
	public String cardId;
	/**
	 * 卡密码
	 */
	public String cardPwd;
	/**
	 * 面值
	 */
	public int denomination;
	/**
	 * 商品价格
	 */
	public int fee;
	/**
	 * CP订单号
	 */
	public String cpOrderId;
	/**
	 * 计费点
	 */
	public int chargePoint;
	/**
	 * 商品ID
	 */
	public String waresId;

	public CardChargeRequest() {
		this.commandId = 515;
	}

	@Override
	public final JSONObject toJsonObject() throws JSONException {
		JSONObject jsonBody = new JSONObject();
		// String fields are sent only when non-empty, so a missing card ID or order ID drops its
		// key rather than sending an empty string.
		if (!TextUtils.isEmpty(cardType)) {
			jsonBody.put("CardType", cardType);
		}
		if (!TextUtils.isEmpty(cardId)) {
			jsonBody.put("CardID", cardId);
		}
		if (!TextUtils.isEmpty(cardPwd)) {
			jsonBody.put("CardPwd", cardPwd);
		}
		if (!TextUtils.isEmpty(cpOrderId)) {
			jsonBody.put("CPOrderID", cpOrderId);
		}
		if (!TextUtils.isEmpty(waresId)) {
			jsonBody.put("WaresID", waresId);
		}
		// The three int fields are always sent, so an unset value goes out as 0.
		jsonBody.put("Denomination", denomination);
		jsonBody.put("Fee", fee);
		jsonBody.put("ChargePoint", chargePoint);
		return jsonBody;
	}
}
