/*
 * Reads the user ID, the UserDC string, the IfGetMsisdn flag, channel information and an external
 * account ID from the reply to command 32774, and toString appends all five after the parent's
 * output.
 */
package com.selrovan.pay.mobile.response;

import org.json.JSONException;

public final class UserInfoResponse extends BaseResponse {
    public UserInfoResponse() {
        commandId = 32774;
    }

    /**
     * 用户ID
     */
    public String userId;
    /**
     * 用户密钥
     */
    public String userDc;
    /**
     * 是否获取Msisdn号码标志
     */
    private int ifGetMsisdn;
    /**
     * 渠道信息
     */
    private String channelInfo;
    /**
     * 外部账户ID
     */
    private String exAccountId;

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

        // Each field is set only when its key is present and not null, so otherwise the strings
        // stay null and ifGetMsisdn stays 0.
        if (!body.isNull("UserID")) {
            userId = body.getString("UserID");
        }
        if (!body.isNull("UserDC")) {
            userDc = body.getString("UserDC");
        }
        if (!body.isNull("IfGetMsisdn")) {
            ifGetMsisdn = body.getInt("IfGetMsisdn");
        }
        if (!body.isNull("ChannelInfo")) {
            channelInfo = body.getString("ChannelInfo");
        }
        if (!body.isNull("ExAccountID")) {
            exAccountId = body.getString("ExAccountID");
        }
    }

    /**
     * 转化为字符串，追加到父类构建的缓冲区中
     */
    @Override
    public String toString() {
        // Fields print in the same order that parse reads them, and null strings print as "null".
        super.toString();
        buffer.append(" UserID:" + userId);
        buffer.append(" UserDC:" + userDc);
        buffer.append(" IfGetMsisdn:" + ifGetMsisdn);
        buffer.append(" ChannelInfo:" + channelInfo);
        buffer.append(" ExAccountID:" + exAccountId);
        return buffer.toString();
    }
}
