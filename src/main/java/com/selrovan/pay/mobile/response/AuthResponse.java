/*
 * Response to an authentication request, with command id 32775. The common header is parsed first.
 * Only when RetCode is 0 are the user type, NeedUpdateDc, IfGetMsisdn, user DC and channel info
 * taken from the body.
 */
package com.selrovan.pay.mobile.response;

import org.json.JSONException;

/**
 * <p/>
 * 获取用户信息响应消息
 */
public final class AuthResponse extends BaseResponse {

  /**
   * 用户类型
   */
  private int userType;
  /**
   * 需要更新DC
   */
  public int needUpdateDc;
  /**
   * 是否获取Msisdn
   */
  private int ifGetMsisdn;

  /**
   * 用户DC
   */
  public String userDc;

  private String channelInfo;


  public AuthResponse() {
    this.commandId = 32775;
  }

  @Override
  public void parse(String response) throws JSONException {
    super.parse(response);
    // Any non-zero RetCode skips the body, including the default -1 when the key is missing, so
    // all fields keep their defaults. RetCode 0 with no Body throws ResponseException.
    if (this.retCode == 0) {
      if (body == null)
        throw new ResponseException("body is null");

      if (!body.isNull("UserType"))
        this.userType = body.getInt("UserType");

      if (!body.isNull("NeedUpdateDc"))
        this.needUpdateDc = body.getInt("NeedUpdateDc");

      if (!body.isNull("IfGetMsisdn"))
        this.ifGetMsisdn = body.getInt("IfGetMsisdn");

      if (!body.isNull("UserDC"))
        this.userDc = body.getString("UserDC");

      if (!body.isNull("ChannelInfo"))
        this.channelInfo = body.getString("ChannelInfo");
    }
  }

  @Override
  public String toString() {
    // super.toString must run first because it creates the buffer appended to here. Without it,
    // buffer would be null or hold text from an earlier call.
    super.toString();
    return buffer.append(" UserType:" + userType).append(" UserDC:" + userDc)
        .append(" NeedUpdateDc:" + needUpdateDc)
        .append(" IfGetMsisdn:" + ifGetMsisdn)
        .append(" ChannelInfo:" + channelInfo).toString();
  }
}
