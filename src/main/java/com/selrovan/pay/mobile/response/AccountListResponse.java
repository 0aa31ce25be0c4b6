/*
 * Parses the reply to command 33282 into a count and a list of AccountInfo objects, each built by
 * AccountInfo.parse from one AccountList element. A nonzero retCode ends parse early, leaving the
 * fields as they were.
 */
package com.selrovan.pay.mobile.response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

import com.selrovan.pay.mobile.appchinasecservice.utils.NetworkUtils;
import com.selrovan.pay.mobile.model.AccountInfo;

public final class AccountListResponse extends BaseResponse {
	/**
	 * 虚拟账户个数
	 */
	private int accountNum;
	/**
	 * 虚拟账户列表
	 */
	public ArrayList accountList;

	public AccountListResponse() {
		commandId = 33282;
	}

	/**
	 * 解析json字符串
	 */
	@Override
	public void parse(String response) throws JSONException {
		super.parse(response);
		if (retCode != 0) {
			return; // 返回失败，不需要继续解析
		}

		if (body == null) {
			throw new ResponseException("body is null");
		}

		if (!body.isNull("AccountNum")) {
			accountNum = body.getInt("AccountNum");
		}

		// has is true even for an explicit null value, and getJSONArray then throws JSONException;
		// an absent key leaves accountList null rather than empty.
		if (body.has("AccountList")) {
			JSONArray jArr = body.getJSONArray("AccountList");
			if (jArr == null) {
				throw new ResponseException("JSONArray is null");
			}

			ArrayList list = new ArrayList();
			int len = jArr.length();
			for (int j = 0; j < len; j++) {
				AccountInfo accountInfo = new AccountInfo();
				accountInfo.parse(jArr.getJSONObject(j));
				list.add(accountInfo);
			}

			accountList = list;
		}
	}

	/**
	 * 转化为字符串
	 */
	@Override
	public String toString() {
		super.toString();
		buffer.append(" AccountList:" + NetworkUtils.listToString(accountList));
		return buffer.toString();
	}

}
