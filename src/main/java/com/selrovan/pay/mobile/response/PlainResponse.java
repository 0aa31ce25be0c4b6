package com.selrovan.pay.mobile.response;

/**
 * Sets only commandId; it adds no fields and relies on the inherited parse.
 */
public final class PlainResponse extends BaseResponse {
    public PlainResponse() {
        commandId = 33301;
    }
}
