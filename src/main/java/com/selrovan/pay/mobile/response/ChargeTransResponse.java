/*
 * Reads the charge transaction ID string from the reply to command 33283, and toString appends it
 * after the parent's output.
 */
package com.selrovan.pay.mobile.response;

import org.json.JSONException;

public final class ChargeTransResponse extends BaseResponse {
    public ChargeTransResponse() {
        commandId = 33283;
    }

    /**
     * 充值流水号
     */
    public String chargeTransId;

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

        // chargeTransId stays null when the key is absent or null or when retCode is nonzero, and
        // toString then prints "null".
        if (!body.isNull("ChargeTransID")) {
            chargeTransId = body.getString("ChargeTransID");
        }
    }

    /**
     * 转化为字符串，追加到父类构建的缓冲区中
     */
    @Override
    public String toString() {
        super.toString();
        buffer.append(" ChargeTransID:" + chargeTransId);
        return buffer.toString();
    }
}
