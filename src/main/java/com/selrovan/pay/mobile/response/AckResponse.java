package com.selrovan.pay.mobile.response;

/**
 * <p/>
 * Ack响应消息
 */
public final class AckResponse extends BaseResponse {
  /**
   * Default command ID; parse replaces it if the response has CommandID.
   */
  public AckResponse() {
    commandId = 33027;
  }
}
