/*
 * Builds an order request, command 258, from setter-filled fields describing the ware, charge
 * point, quantity, price and CP order. Most keys are always sent. WaresID depends on being
 * non-empty, and KeyFlag depends on an app signature being present. ACID defaults to "iApp" unless
 * setAcid changes it.
 */
package com.selrovan.pay.mobile.protocol.request;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class OrderRequest extends BaseRequest {
	/**
	 * 商品计费代码
	 */
	private String waresId;
	/**
	 * 计费点
	 */
	private int chargePoint;
	/**
	 * 商品数量
	 */
	private int quantity;
	/**
	 * 商品价格
	 */
	private int price;
	/**
	 * CP订单号
	 */
	private String cpOrderId;
	/**
	 * 能力类型标识
	 */
	private String acid = "iApp";
	/**
	 * 密钥标识，仅在有应用签名时发送
	 */
	private int keyFlag;
	/**
	 * 应用签名
	 */
	private String appSign;
	/**
	 * 缓存鉴权次数
	 */
	private int cacheAuthTimes;

	public OrderRequest() {
		this.commandId = 258;
	}

	@Override
	public final JSONObject toJsonObject() throws JSONException {
		JSONObject jsonBody = new JSONObject();
		if (!TextUtils.isEmpty(waresId)) {
			jsonBody.put("WaresID", waresId);
		}
		// Ints go out as 0 when unset. CPOrderID and AppSign are put without the emptiness check
		// used for WaresID.
		jsonBody.put("ChargePoint", chargePoint);
		jsonBody.put("Quantity", quantity);
		jsonBody.put("Price", price);
		jsonBody.put("CPOrderID", cpOrderId);
		jsonBody.put("AppSign", this.appSign);
		jsonBody.put("CacheAuthTimes", cacheAuthTimes);
		// The signature counts as present only if it has a non-blank character. null, "" and "   "
		// all make isEmpty true, so KeyFlag is left out. A value like "abc" sends KeyFlag with its
		// current value, which is 0 if never set.
		boolean isEmpty = appSign == null || appSign.trim().length() <= 0;
		if (!isEmpty) {
			jsonBody.put("KeyFlag", keyFlag);
		}
		jsonBody.put("ACID", acid);
		return jsonBody;
	}

	public final void setWaresId(String waresId) {
		this.waresId = waresId;
	}

	public final void setChargePoint(int chargePoint) {
		this.chargePoint = chargePoint;
	}

	public final void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public final void setCpOrderId(String cpOrderId) {
		this.cpOrderId = cpOrderId;
	}

	public final void setPrice(int price) {
		this.price = price;
	}

	public final void setAppSign(String appSign) {
		this.appSign = appSign;
	}

	public final void setCacheAuthTimes(int cacheAuthTimes) {
		this.cacheAuthTimes = cacheAuthTimes;
	}

	public final void setAcid(String acid) {
		this.acid = acid;
	}

	public final void setKeyFlag(int keyFlag) {
		this.keyFlag = keyFlag;
	}
}
