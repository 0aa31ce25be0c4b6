/*
 * Builds the client key request, command 1, which matches BaseRequest's default command. The
 * constructor seeds clientName, clientDc and tempKey. toJsonObject sends whichever of these are
 * non-empty, together with the device parameter list from DeviceInfo and its count.
 */
package com.selrovan.pay.mobile.protocol.request;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import com.selrovan.pay.mobile.model.DeviceInfo;

public final class ClientKeyRequest extends BaseRequest {

	private String clientName;
	private String clientDc;
	/**
	 * 临时密钥
	 */
	private String tempKey;
	/**
	 * 参数个数
	 */
	private int paramNum;
	/**
	 * 参数列表
	 */
	private DeviceInfo paramSet;

	public ClientKeyRequest() {
		this.commandId = 1;
		this.clientName = "000000000000000";
		this.clientDc = "";
		this.tempKey = "";
		// This 2 is replaced in toJsonObject before ParamNum is sent.
		this.paramNum = 2;
	}

	@Override
	public final JSONObject toJsonObject() throws JSONException {
		JSONObject jsonBody = new JSONObject();
		if (!TextUtils.isEmpty(clientName)) {
			jsonBody.put("ClientName", clientName);
		}
		if (!TextUtils.isEmpty(clientDc)) {
			jsonBody.put("ClientDC", clientDc);
		}
		if (!TextUtils.isEmpty(tempKey)) {
			jsonBody.put("TempKey", tempKey);
		}
		if (paramSet != null) {
			jsonBody.put("ParamList", paramSet.toJsonArray());
		}
		// ParamNum always follows paramSet: it is the set's count, or 0 when paramSet is null,
		// whatever the constructor or setParamNum stored. With no paramSet, ParamList is also
		// absent.
		this.paramNum = paramSet == null ? 0 : paramSet.getParamCount();
		jsonBody.put("ParamNum", paramNum);
		return jsonBody;
	}

	public final void setParamNum(int paramNum) {
		this.paramNum = paramNum;
	}

	public final void setParamSet(DeviceInfo paramSet) {
		this.paramSet = paramSet;
	}

	public final void setTempKey(String tempKey) {
		this.tempKey = tempKey;
	}

	public final void setClientName(String clientName) {
		this.clientName = clientName;
	}
}
