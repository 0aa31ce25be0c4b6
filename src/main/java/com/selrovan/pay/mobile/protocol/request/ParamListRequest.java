/*
 * Builds a parameter list request, command 6. It sends the user type together with the
 * AccountParams list and its count.
 */
package com.selrovan.pay.mobile.protocol.request;

import org.json.JSONException;
import org.json.JSONObject;

import com.selrovan.pay.mobile.model.AccountParams;

public final class ParamListRequest extends BaseRequest {
	/**
	 * 参数列表
	 */
	private AccountParams paramBlock;
	/**
	 * 参数个数
	 */
	private int paramNum;
	/**
	 * 用户类型
	 */
	private int userType;

	public ParamListRequest() {
		this.commandId = 6;
	}

	@Override
	public final JSONObject toJsonObject() throws JSONException {
		JSONObject jsonBody = new JSONObject();
		jsonBody.put("UserType", userType);
		if (paramBlock != null) {
			jsonBody.put("ParamList", paramBlock.toJsonArray());
		}
		// ParamNum is taken from paramBlock on each call, and is 0 when paramBlock is null. This
		// replaces whatever setParamNum stored.
		paramNum = paramBlock == null ? 0 : paramBlock.getParamCount();
		jsonBody.put("ParamNum", paramNum);
		return jsonBody;
	}

	public final void setParamNum(int paramNum) {
		this.paramNum = paramNum;
	}

	public final void setParamBlock(AccountParams paramBlock) {
		this.paramBlock = paramBlock;
	}

	/**
	 * Sets UserType back to 0, which is also its starting value.
	 */
	public final void resetUserType() {
		this.userType = 0;
	}
}
