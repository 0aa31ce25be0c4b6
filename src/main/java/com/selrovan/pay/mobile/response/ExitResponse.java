/*
 * Reply to command 32770, with no fields beyond the base response.
 */
package com.selrovan.pay.mobile.response;

public final class ExitResponse extends BaseResponse {
    public ExitResponse() {
        commandId = 32770;
    }
}
