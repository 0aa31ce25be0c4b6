/*
 * Reads the integer Result and errCode values from the reply to command 33040.
 */
package com.selrovan.pay.mobile.response;

import org.json.JSONException;

public final class ResultResponse extends BaseResponse {
    public ResultResponse() {
        commandId = 33040;
    }

    /**
     * 服务器处理结果
     */
    public int result;
    /**
     * 错误码
     */
    private int errCode;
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

        if (!body.isNull("Result")) {
            result = body.getInt("Result");
        }

        // The key is errCode in lower camel case, unlike Result here and the ErrCode key read in
        // ChargeHistoryResponse; a reply that spells it ErrCode leaves errCode at 0.
        if (!body.isNull("errCode")) {
            errCode = body.getInt("errCode");
        }
    }
}
