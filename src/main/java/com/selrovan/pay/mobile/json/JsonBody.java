/*
 * Contract for types that turn themselves into an org.json JSONObject, possibly throwing
 * JSONException.
 */
package com.selrovan.pay.mobile.json;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实现该接口的类表示json类定义
 */
public interface JsonBody {
    JSONObject toJsonObject() throws JSONException;
}
