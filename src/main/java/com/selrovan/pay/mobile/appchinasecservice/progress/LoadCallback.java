/*
 * Callback pair for a load: onStart when it begins, onResult with its response.
 */
package com.selrovan.pay.mobile.appchinasecservice.progress;

import com.selrovan.pay.mobile.response.BaseResponse;

public interface LoadCallback {

    void onStart();

    void onResult(BaseResponse response);
}
