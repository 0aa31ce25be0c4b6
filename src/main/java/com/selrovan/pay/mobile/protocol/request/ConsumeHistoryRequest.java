package com.selrovan.pay.mobile.protocol.request;

import org.json.JSONException;
import org.json.JSONObject;

public final class ConsumeHistoryRequest extends BaseRequest {
	/**
	 * 开始序列号
	 */
	public int startSequence;
	/**
	 * 返回纪录的条数
	 */
	public int recordNum;

	public ConsumeHistoryRequest() {
		this.commandId = 262;
	}

	@Override
	public final JSONObject toJsonObject() throws JSONException {
		JSONObject jsonBody = new JSONObject();
		// Both values are always sent, 0 when unset; same body as ChargeHistoryRequest, only under
		// command 262.
		jsonBody.put("StartSequence", startSequence);
		jsonBody.put("RecordNum", recordNum);
		return jsonBody;
	}
}
