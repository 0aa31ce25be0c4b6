/*
 * Builds the terminal key request, command 769, mainly filled through its seven-argument
 * constructor, since only signKeySeq is public. The body carries the terminal ID, three key
 * sequence numbers, and the client key and version strings.
 */
package com.selrovan.pay.mobile.protocol.request;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class TerminalKeyRequest extends BaseRequest {

	private String terminalId;
	public int signKeySeq;
	private int keyBegSeq;
	private int keyEndSeq;
	private String clientPublicKey;
	private String clientModKey;
	private String clientVersion;

	public TerminalKeyRequest() {
		this.commandId = 769;
	}

	public TerminalKeyRequest(String terminalId, int signKeySeq, int keyBegSeq,
			int keyEndSeq, String clientPublicKey, String clientModKey,
			String clientVersion) {
		// The full constructor sets commandId itself, because it does not call this().
		this.commandId = 769;
		this.terminalId = terminalId;
		this.signKeySeq = signKeySeq;
		this.keyBegSeq = keyBegSeq;
		this.keyEndSeq = keyEndSeq;
		this.clientPublicKey = clientPublicKey;
		this.clientModKey = clientModKey;
		this.clientVersion = clientVersion;
	}

	@Override
	public final JSONObject toJsonObject() throws JSONException {
		JSONObject jsonBody = new JSONObject();
		if (!TextUtils.isEmpty(terminalId)) {
			jsonBody.put("TerminalID", terminalId);
		}
		// The three sequence numbers are always sent. After the no-argument constructor they go
		// out as 0, apart from signKeySeq, which can still be assigned afterwards.
		jsonBody.put("SignKeySeq", signKeySeq);
		jsonBody.put("KeyBegSeq", keyBegSeq);
		jsonBody.put("KeyEndSeq", keyEndSeq);
		// The key and version strings are dropped when null or empty.
		if (!TextUtils.isEmpty(clientPublicKey)) {
			jsonBody.put("ClientPublicKey", clientPublicKey);
		}
		if (!TextUtils.isEmpty(clientModKey)) {
			jsonBody.put("ClientModKey", clientModKey);
		}
		if (!TextUtils.isEmpty(clientVersion)) {
			jsonBody.put("ClientVersion", clientVersion);
		}
		return jsonBody;
	}
}
