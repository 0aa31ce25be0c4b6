/*
 * Response to the balance query, with command id 33300. parse reads the common header through
 * BaseResponse and, when RetCode is 0, reads Amount from the body.
 */
package com.selrovan.pay.mobile.response;

import org.json.JSONException;

/**
 * <p/>
 * 获取账户余额响应消息
 */
public final class AccountBalanceResponse extends BaseResponse {

  /**
   * 账户余额
   */
  public int amount;


  public AccountBalanceResponse() {
    this.commandId = 33300;
  }


  @Override
  public void parse(String response) throws JSONException {
    super.parse(response);
    // The body is read only when RetCode is 0. Otherwise amount stays 0, the same value as a zero
    // balance.
    if (this.retCode == 0) {
      if (body == null)
        throw new ResponseException("body is null");
      if (!body.isNull("Amount")) {
        this.amount = body.getInt("Amount");
      }
    }
  }


  @Override
  public String toString() {
    // Called for its side effect: it creates buffer holding the header fields, and this line then
    // extends it.
    super.toString();
    return buffer.append(" Amount:" + amount).toString();
  }
}
