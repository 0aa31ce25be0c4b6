/*
 * Reads the WapChrUrl string from the reply to command 33296.
 */
package com.selrovan.pay.mobile.response;

import org.json.JSONException;

public final class WapChargeUrlResponse extends BaseResponse {
    public WapChargeUrlResponse() {
        commandId = 33296;
    }

    public String wapChrUrl;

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

        // wapChrUrl stays null when the key is absent or null or when retCode is nonzero; this
        // class adds nothing to toString.
        if (!body.isNull("WapChrUrl")) {
            wapChrUrl = body.getString("WapChrUrl");
        }
    }
}
