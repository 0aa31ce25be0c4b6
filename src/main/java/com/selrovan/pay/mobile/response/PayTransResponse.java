/*
 * Reads the payment transaction ID and the payment account number from the reply to command 33281,
 * and toString appends both after the parent's output.
 */
package com.selrovan.pay.mobile.response;

import org.json.JSONException;

public final class PayTransResponse extends BaseResponse {
    public PayTransResponse() {
        commandId = 33281;
    }

    /**
     * 支付流水号
     */
    private String payTransId;

    /**
     * 支付账户
     */
    private int payAccount;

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

        // payTransId stays null and payAccount stays 0 when their keys are absent or null, or when
        // retCode is nonzero.
        if (!body.isNull("PayTransID")) {
            payTransId = body.getString("PayTransID");
        }

        if (!body.isNull("PayAccount")) {
            payAccount = body.getInt("PayAccount");
        }

    }

    /**
     * 转化为字符串，追加到父类构建的缓冲区中
     */
    @Override
    public String toString() {
        super.toString();
        buffer.append(" PayTransID:" + payTransId);
        buffer.append(" PayAccount:" + payAccount);
        return buffer.toString();
    }
}
