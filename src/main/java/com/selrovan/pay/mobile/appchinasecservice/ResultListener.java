/*
 * Receives the server response of a session flow, or an error signal that carries no details.
 */
package com.selrovan.pay.mobile.appchinasecservice;

import com.selrovan.pay.mobile.response.BaseResponse;

public interface ResultListener {
   void onResult(BaseResponse response);

   void onError();
}
