/*
 * Holds the header that every protocol request shares and turns a request into a JSON string.
 * Subclasses set commandId in their constructors and supply the body through toJsonObject.
 * toRequestString then merges header and body into one object and returns its text.
 */
package com.selrovan.pay.mobile.protocol.request;

import java.io.Serializable;

import com.selrovan.pay.mobile.json.JsonBody;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseRequest implements JsonBody, Serializable {
	/**
	 * 命令ID
	 */
	public int commandId = 1;
	/**
	 * 消息序列号
	 */
	public int msgId = 0;
	/**
	 * 节点类型
	 */
	public int nodeType = 0;
	/**
	 * 节点ID
	 */
	public String nodeId = "absc";
	/**
	 * 版本信息
	 */
	public String version = "2.0";
	/**
	 * 令牌ID
	 */
	public String tokenId = "";
	/**
	 * 返回码
	 */
	public int retCode = 0;
	/**
	 * 错误信息
	 */
	public String errorMsg = "";
	/**
	 * 请求包
	 */
	protected JSONObject jsonObject;
	

	/**
	 * The header object is made once per request and refilled on each toRequestString call.
	 */
	public BaseRequest() {
		this.jsonObject = new JSONObject();
	}
	

	public final String toRequestString() throws JSONException {
		this.jsonObject.put("CommandID", commandId);
		this.jsonObject.put("MsgID", msgId);
		this.jsonObject.put("NodeType", nodeType);
		this.jsonObject.put("RetCode", retCode);
		// A null or empty nodeId or tokenId leaves its key out. With the defaults, NodeID "absc"
		// is sent and TokenID is not. errorMsg is never written.
		if (this.nodeId != null && !"".equals(this.nodeId)) {
			this.jsonObject.put("NodeID", nodeId);
		}
		this.jsonObject.put("Version", version);
		if (this.tokenId != null && !"".equals(this.tokenId)) {
			this.jsonObject.put("TokenID", tokenId);
		}

		// A null body, as returned by AccountListRequest, ExitRequest and QueryQuestionRequest,
		// leaves Body out, so the message is the header alone.
		JSONObject jsonBody = toJsonObject();
		if (jsonBody != null) {
			this.jsonObject.put("Body", jsonBody);
		}
		return this.jsonObject.toString();
	}
}
