/*
 * An empty BaseResponse subtype that only keeps the UpdateCheckCallback passed in at construction.
 */
package com.selrovan.pay.mobile.appchinasecservice;

import com.selrovan.pay.mobile.response.BaseResponse;

final class ResultHolder extends BaseResponse {
   private UpdateCheckCallback callback;

   ResultHolder(UpdateCheckCallback callback) {
      this.callback = callback;
   }
}
