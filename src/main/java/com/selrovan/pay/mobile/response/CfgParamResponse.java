/*
 * Parses the reply to command 32785 into a config version, a parameter count and a name-to-value
 * HashMap. Each ParamList element is first copied into a ParamPair, and then all pairs are put
 * into paramMap in array order. toString appends the version and the map after the parent's
 * output.
 */
package com.selrovan.pay.mobile.response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.selrovan.pay.mobile.appchinasecservice.utils.NetworkUtils;
import com.selrovan.pay.mobile.model.ParamPair;

public final class CfgParamResponse extends BaseResponse {

	/**
	 * 配置文件版本号
	 */
	private String cfgVersion;
	/**
	 * 配置文参数项数目
	 */
	private int paramNum;
	/**
	 * 参数列表
	 */
	public HashMap paramMap;

	public CfgParamResponse() {
		commandId = 32785;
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

		if (!body.isNull("CfgVersion")) {
			cfgVersion = body.getString("CfgVersion");
		}
		// paramNum is stored as sent; the size of the map comes only from the array.
		if (!body.isNull("ParamNum")) {
			paramNum = body.getInt("ParamNum");
		}

		// A ParamList key holding an explicit null makes getJSONArray throw JSONException.
		if (body.has("ParamList")) {
			JSONArray jArr = body.getJSONArray("ParamList");
			if (jArr == null) {
				throw new ResponseException("JSONArray is null");
			}

			ArrayList list = new ArrayList();
			int len = jArr.length();
			for (int j = 0; j < len; j++) {
				ParamPair paramPair = new ParamPair();
				JSONObject jObj = jArr.getJSONObject(j);
				if (jObj == null) {
					throw new ResponseException("JSONObject is null");
				}

				if (!jObj.isNull("ParamName")) {
					paramPair.paramName = jObj.getString("ParamName");
				}
				if (!jObj.isNull("ParamValue")) {
					paramPair.paramValue = jObj.getString("ParamValue");
				}

				list.add(paramPair);
			}

			// An empty ParamList leaves paramMap null, the same as an absent one, so callers get
			// null rather than an empty map.
			if (list.size() > 0) {
				paramMap = new HashMap();
				ParamPair paramPair;
				// The put in the update clause runs after the body assigns paramPair, once per
				// pair. Duplicate names keep the last value, so [a=1, a=2] gives {a=2}. A pair
				// without ParamName is stored under the null key.
				for (Iterator iterator = list.iterator(); iterator
						.hasNext(); paramMap.put(paramPair.paramName,
						paramPair.paramValue))
					paramPair = (ParamPair) iterator.next();

			}
		}
	}

	/**
	 * 转化为字符串，追加到父类构建的缓冲区中
	 */
	@Override
	public String toString() {
		super.toString();
		buffer.append(" CfgVersion:" + cfgVersion);
		buffer.append(" ParamList:" + NetworkUtils.listToString(paramMap));
		return buffer.toString();
	}

}
