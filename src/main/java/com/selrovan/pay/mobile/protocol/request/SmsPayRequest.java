/*
 * Builds the SMS pay request, command 1026, from device details, a record count and a list of SMS
 * pay entries. Empty strings, a null count and a null or empty list each leave their key out.
 */
package com.selrovan.pay.mobile.protocol.request;

import android.text.TextUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.selrovan.pay.mobile.model.SmsPayListWrapper;

public final class SmsPayRequest extends BaseRequest {
	/**
	 * 记录条数
	 */
	private Integer recordNum;
	/**
	 * IMEI号
	 */
	private String imei;
	/**
	 * IMSI
	 */
	private String imsi;
	/**
	 * 短信中心号码
	 */
	private String smsc;
	/**
	 * 短信支付列表
	 */
	private List smsPayList;

	public SmsPayRequest() {
		this.commandId = 1026;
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
		if (!TextUtils.isEmpty(smsc)) {
			jsonBody.put("SMSC", smsc);
		}
		if (recordNum != null) {
			// RecordNum is sent as given and is not derived from the list size, so the two can
			// differ.
			jsonBody.put("RecordNum", recordNum.intValue());
		}
		// An empty list counts as absent, so SmsPayList never goes out as [].
		if (smsPayList != null && smsPayList.size() > 0) {
			jsonBody.put("SmsPayList",
					new SmsPayListWrapper(smsPayList).toJsonArray());
		}
		return jsonBody;
	}

	public final void setRecordNum(Integer recordNum) {
		this.recordNum = recordNum;
	}

	public final void setImei(String imei) {
		this.imei = imei;
	}

	public final void setSmsPayList(List smsPayList) {
		this.smsPayList = smsPayList;
	}

	public final void setImsi(String imsi) {
		this.imsi = imsi;
	}

	public final void setSmsc(String smsc) {
		this.smsc = smsc;
	}
}
