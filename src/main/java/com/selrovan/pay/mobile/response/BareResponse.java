package com.selrovan.pay.mobile.response;

/**
 * <p/>
 * Bare响应消息
 */
public final class BareResponse extends BaseResponse {

  /**
   * Default command ID; parse replaces it if the response has CommandID.
   */
  public BareResponse() {
    commandId = 33794;
  }
}
