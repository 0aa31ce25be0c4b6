/*
 * Response to the pay query, with command id 33302. When RetCode is 0, parse reads the PayTransID
 * string from the body into payTransId; otherwise payTransId stays null.
 */
package com.selrovan.pay.mobile.response;

import org.json.JSONException;

/**
 * <p/>
 * 获取业务流水ID响应消息
 */
public final class PayQueryResponse extends BaseResponse {

  /**
   * 业务流水ID
   */
  public String payTransId;


  public PayQueryResponse() {
    this.commandId = 33302;
  }


  @Override
  public void parse(String response) throws JSONException {
    super.parse(response);
    if (this.retCode == 0) {
      if (body == null)
        throw new ResponseException("body is null");
      if (!body.isNull("PayTransID")) {
        this.payTransId = body.getString("PayTransID");
      }
    }
  }
}
