/*
 * Handles the terminal-key registration response submitted by SecureSession.registerClient. On
 * success with an update link, it shows a mandatory update dialog. On success without one, it
 * wipes four preference stores, seeds a new local key sequence, saves the client RSA keys and the
 * server keys, then starts the login session. A failed or null response hides the progress dialog
 * when the listener has one and finishes the activity.
 */
package com.selrovan.pay.mobile.appchinasecservice;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.selrovan.pay.mobile.appchinasecservice.progress.LoadCallback;
import com.selrovan.pay.mobile.appchinasecservice.utils.ClientKeys;
import com.selrovan.pay.mobile.appchinasecservice.utils.DesProxy;
import com.selrovan.pay.mobile.appchinasecservice.utils.KeyPrefs;
import com.selrovan.pay.mobile.appchinasecservice.utils.PrefsStore;
import com.selrovan.pay.mobile.response.BaseResponse;
import com.selrovan.pay.mobile.response.SignKeyResponse;

final class RegisterCallback implements LoadCallback {
   private final ResultListener listener;
   private final ClientKeys clientKeys;
   private SecureSession owner;
   /**
    * Always true as set by the constructor, so startSession is told to continue into login.
    */
   private final boolean proceedToLogin;

   RegisterCallback(SecureSession owner, ResultListener listener, ClientKeys clientKeys) {
      this.owner = owner;
      this.listener = listener;
      this.clientKeys = clientKeys;
      this.proceedToLogin = true;
   }

   @Override
   public final void onResult(BaseResponse response) {
      if(response != null && response.retCode == 0) {
         // The cast assumes that any return code 0 response to this request is a SignKeyResponse.
         SignKeyResponse signKeyResponse = (SignKeyResponse)response;
         String versionUrl = signKeyResponse.versionUrl;
         if(!TextUtils.isEmpty(versionUrl)) {
            SecureSession.showUpdateDialog(this.owner, versionUrl, R.string.important_update, true, this.listener, null, true);
         } else {
            Context context = this.owner.activity;
            SharedPreferences.Editor editor = KeyPrefs.getPrefs(context).edit();
            // The stores are cleared before the new keys are written, so the values saved below
            // are the only ones left in them. This includes tmpkeyfile, where startSession writes
            // a fresh DES_Random_Key again.
            editor.clear();
            editor.commit();
            editor = context.getSharedPreferences("selrovan", Context.MODE_PRIVATE).edit();
            editor.clear();
            editor.commit();
            editor = context.getSharedPreferences("tmpkeyfile", Context.MODE_PRIVATE).edit();
            editor.clear();
            editor.commit();
            editor = context.getSharedPreferences("HelpInfo", Context.MODE_PRIVATE).edit();
            editor.clear();
            editor.commit();
            int initKey = DesProxy.initKey();
            // helpPrefs is rebuilt with the same one-argument PrefsStore constructor as the
            // session's prefs, which is where startSession later reads ServPublicKey and
            // ServModuleKey.
            this.owner.helpPrefs = new PrefsStore(this.owner.activity);
            this.owner.helpPrefs.putInt("local_key_seq", initKey);
            this.owner.helpPrefs.putString("ClientPrivateKey", this.clientKeys.getPrivateKey());
            this.owner.helpPrefs.putString("ClientModuleKey", this.clientKeys.getModuleKey());
            this.owner.helpPrefs.putString("ServPublicKey", signKeyResponse.servPublicKey);
            this.owner.helpPrefs.putString("ServModuleKey", signKeyResponse.servModKey);
            this.owner.startSession(this.listener, this.proceedToLogin);
         }
      } else {
         if(this.listener != null && this.listener instanceof ProgressLoadingListener) {
            ((ProgressLoadingListener)this.listener).dismissProgress();
         }

         this.owner.activity.finish();
      }

   }

   @Override
   public final void onStart() {
   }
}
