/*
 * Reads the reply to command 32789: an integer status, the PaypwdSet and PwdprtSet flags, and the
 * Msisdn and UserDC strings.
 */
package com.selrovan.pay.mobile.response;

import org.json.JSONException;

/**
 * 支付密码状态
 */
public final class PaypwdStatusResponse extends BaseResponse {
    public PaypwdStatusResponse() {
        commandId = 32789;
    }

    /**
     * 支付密码状态
     */
    private int status = -1;
    /**
     * 是否设置了支付密码
     */
    private int paypwdSet = 1;
    /**
     * 是否设置了密码保护
     */
    private int pwdprtSet = 1;
    /**
     * 用户手机号码
     */
    private String msisdn;
    /**
     * 用户密钥
     */
    private String userDc;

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

        // status starts at -1 and both flags at 1, so a missing or null key leaves those values
        // rather than 0; the strings stay null. A nonzero retCode keeps all of these starting
        // values.
        if (!body.isNull("Status")) {
            status = body.getInt("Status");
        }
        if (!body.isNull("Msisdn")) {
            msisdn = body.getString("Msisdn");
        }
        if (!body.isNull("UserDC")) {
            userDc = body.getString("UserDC");
        }
        if (!body.isNull("PaypwdSet")) {
            paypwdSet = body.getInt("PaypwdSet");
        }
        if (!body.isNull("PwdprtSet")) {
            pwdprtSet = body.getInt("PwdprtSet");
        }
    }
}
