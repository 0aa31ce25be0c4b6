/*
 * Reply to command 33301, with no fields beyond the base response.
 */
package com.selrovan.pay.mobile.response;

public final class CardPaymentResponse extends BaseResponse {
    public CardPaymentResponse() {
        commandId = 33301;
    }
}
