/*
 * Runs when the exit request submitted by SecureSession.exitSession completes. It removes the
 * stored session DES key from the tmpkeyfile preferences whatever the response contains.
 */
package com.selrovan.pay.mobile.appchinasecservice;

import com.selrovan.pay.mobile.appchinasecservice.progress.LoadCallback;
import com.selrovan.pay.mobile.response.BaseResponse;

final class KeyClearCallback implements LoadCallback {
   private SecureSession owner;

   KeyClearCallback(SecureSession owner) {
      this.owner = owner;
   }

   @Override
   public final void onResult(BaseResponse response) {
      this.owner.tmpKeyPrefs.remove("DES_Random_Key");
   }

   @Override
   public final void onStart() {
   }
}
