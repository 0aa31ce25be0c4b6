/*
 * Builds the SMS channel request, command 1025, from device, ware and charge details set through
 * setters. Every field is optional. Strings are dropped when empty and the boxed Integers when
 * null, so a setter that was never called leaves its key out entirely. toString lists these fields
 * together with the shared header.
 */
package com.selrovan.pay.mobile.protocol.request;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class SmsChannelRequest extends BaseRequest {
	/**
	 * IMEI号
	 */
	private String imei;
	private String imsi;
	/**
	 * 商品ID
	 */
	private String waresId;
	private String smsc;
	/**
	 * 计费点
	 */
	private Integer chargePoint;
	/**
	 * These are boxed so that null means unset. A 0 passed through a setter is still sent.
	 */
	private Integer chargePointAttr;
	private Integer price;

	public SmsChannelRequest() {
		this.commandId = 1025;
	}

	@Override
	public final JSONObject toJsonObject() throws JSONException {
		JSONObject jsonBody = new JSONObject();
		if (!TextUtils.isEmpty(imei)) {
			jsonBody.put("IMEI", imei);
		}
		if (!TextUtils.isEmpty(imsi)) {
			jsonBody.put("IMSI", imsi);
		}
		if (!TextUtils.isEmpty(waresId)) {
			jsonBody.put("WaresID", waresId);
		}
		if (!TextUtils.isEmpty(smsc)) {
			jsonBody.put("SMSC", smsc);
		}
		if (chargePoint != null) {
			// intValue unboxes chargePoint here, while ChargePointAttr and Price are put as
			// Integer objects. The JSON value is the same number either way.
			jsonBody.put("ChargePoint", chargePoint.intValue());
		}
		if (chargePointAttr != null) {
			jsonBody.put("ChargePointAttr", chargePointAttr);
		}
		if (price != null) {
			jsonBody.put("Price", price);
		}
		return jsonBody;
	}

	public final void setChargePoint(Integer chargePoint) {
		this.chargePoint = chargePoint;
	}

	public final void setImei(String imei) {
		this.imei = imei;
	}

	public final void setChargePointAttr(Integer chargePointAttr) {
		this.chargePointAttr = chargePointAttr;
	}

	public final void setImsi(String imsi) {
		this.imsi = imsi;
	}

	public final void setPrice(Integer price) {
		this.price = price;
	}

	public final void setWaresId(String waresId) {
		this.waresId = waresId;
	}

	public final void setSmsc(String smsc) {
		this.smsc = smsc;
	}

	@Override
    public final String toString() {
		// The label reads GetSMSChannelMessageRequest rather than this class's name. mJsonObject
		// shows the header object, which holds keys only after toRequestString has run.
		return "GetSMSChannelMessageRequest [imei=" + imei + ", imsi=" + imsi
				+ ", waresId=" + waresId + ", smsc=" + smsc + ", chargePoint="
				+ chargePoint + ", chargePointAttr=" + chargePointAttr
				+ ", price=" + price + ", CommandID=" + commandId + ", MsgID="
				+ msgId + ", NodeType=" + nodeType + ", NodeID=" + nodeId
				+ ", Version=" + version + ", TokenID=" + tokenId
				+ ", RetCode=" + retCode + ", ErrorMsg=" + errorMsg
				+ ", mJsonObject=" + jsonObject + "]";
	}
}
