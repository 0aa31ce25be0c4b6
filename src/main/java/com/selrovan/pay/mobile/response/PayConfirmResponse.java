/*
 * Response with no fields of its own; it sets command id 33027 and relies on BaseResponse for
 * parsing.
 */
package com.selrovan.pay.mobile.response;

/**
 * <p/>
 * Ack响应消息
 */
public final class PayConfirmResponse extends BaseResponse {
  public PayConfirmResponse() {
    commandId = 33027;
  }
}
