package com.selrovan.pay.mobile.protocol.request;

import org.json.JSONException;
import org.json.JSONObject;

public final class ChargeHistoryRequest extends BaseRequest {
	/**
	 * 开始序列号
	 */
	public int startSequence;
	/**
	 * 返回记录条目
	 */
	public int recordNum;

	public ChargeHistoryRequest() {
		this.commandId = 516;
	}

	@Override
	public final JSONObject toJsonObject() throws JSONException {
		JSONObject jsonBody = new JSONObject();
		// Both values are always sent, 0 when unset; the body matches ConsumeHistoryRequest, only
		// under command 516.
		jsonBody.put("StartSequence", startSequence);
		jsonBody.put("RecordNum", recordNum);
		return jsonBody;
	}
}
