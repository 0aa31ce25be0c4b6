/*
 * Response with no fields of its own; it sets command id 33794 and uses BaseResponse parsing
 * unchanged.
 */
package com.selrovan.pay.mobile.response;

/**
 * <p/>
 * Bare响应消息
 */
public final class SmsPayResponse extends BaseResponse {

  public SmsPayResponse() {
    commandId = 33794;
  }
}
