package com.selrovan.pay.mobile.response;

/**
 * Sets only commandId; all parsing is left to BaseResponse.
 */
public final class EmptyResponse extends BaseResponse {
    public EmptyResponse() {
        commandId = 32770;
    }
}
