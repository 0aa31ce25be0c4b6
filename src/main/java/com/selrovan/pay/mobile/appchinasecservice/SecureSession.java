/*
 * Drives client registration, login and logout against the payment server through
 * PayRequestManager. It keeps the shared state its callbacks read and change: the activity, the
 * preference stores, the per-session DES key, the login state, the user id and the token.
 * registerClient either requests terminal keys through RegisterCallback or goes straight to
 * startSession, which sends a ClientKeyRequest handled by UpdateCheckCallback. continueLogin then
 * stores the login result, may fetch new configuration, and either registers a user or calls
 * checkDeviceStatus, which sends the AuthRequest. showPasswordDialog feeds a password into
 * checkDeviceStatus, and exitSession clears the session key after logout.
 */
package com.selrovan.pay.mobile.appchinasecservice;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.selrovan.pay.mobile.appchinasecservice.progress.ProgressTaskBase;
import com.selrovan.pay.mobile.appchinasecservice.service.PayRequestManager;
import com.selrovan.pay.mobile.appchinasecservice.utils.ClientKeys;
import com.selrovan.pay.mobile.appchinasecservice.utils.DesProxy;
import com.selrovan.pay.mobile.appchinasecservice.utils.KeyPrefs;
import com.selrovan.pay.mobile.appchinasecservice.utils.KeyRange;
import com.selrovan.pay.mobile.appchinasecservice.utils.NetworkUtils;
import com.selrovan.pay.mobile.appchinasecservice.utils.PrefsStore;
import com.selrovan.pay.mobile.appchinasecservice.utils.RandomCodeGenerator;
import com.selrovan.pay.mobile.model.DeviceInfo;
import com.selrovan.pay.mobile.protocol.request.AuthRequest;
import com.selrovan.pay.mobile.protocol.request.BaseRequest;
import com.selrovan.pay.mobile.protocol.request.ClientKeyRequest;
import com.selrovan.pay.mobile.protocol.request.ConfigVersionRequest;
import com.selrovan.pay.mobile.protocol.request.ExitRequest;
import com.selrovan.pay.mobile.protocol.request.ParamListRequest;
import com.selrovan.pay.mobile.protocol.request.TerminalKeyRequest;
import com.selrovan.pay.mobile.response.VersionResponse;

public final class SecureSession {
    /**
     * Set by PasswordConfirmListener, and encrypted with desKey in checkDeviceStatus whenever it
     * is non-empty.
     */
    public String password;
    Activity activity;
    String cfgVersion;
    /**
     * Set to 1 when no device record was stored, 2 when the stored client name and IMSI match, and
     * 3 when they differ. continueLogin can also set it to 1 or 3.
     */
    int loginState;
    PrefsStore prefs;
    PrefsStore helpPrefs;
    PrefsStore tmpKeyPrefs;
    /**
     * Random key made in startSession and stored in tmpkeyfile. It is sent encrypted with the
     * server keys and then used to encrypt the IMSI, the device code and the password.
     */
    String desKey;
    private String helpVersion;
    private BaseHandler handler;
    String userId;

    String tokenId;

    public SecureSession(Activity activity) {
        this.handler = new SessionHandler(this);
        this.activity = activity;
        this.prefs = new PrefsStore(this.activity);
        this.helpPrefs = new PrefsStore(this.activity, "HelpInfo");
        // The help version defaults to "1.0". A read exception keeps "1.0", and a null result
        // becomes "0.0".
        String helpVersion = "1.0";

        try {
            helpVersion = this.helpPrefs.getStringWithDefault("help_version", "1.0");
        } catch (Exception e) {
            ;
        }

        if(helpVersion == null) {
            helpVersion = "0.0";
        }

        this.helpVersion = helpVersion;
    }

    static void sendRequest(SecureSession session, BaseRequest request, ProgressTaskBase callback) {
        PayRequestManager.getInstance().submitRequest(session.activity, request, callback);
    }

    /**
     * 保存登录结果，配置版本有更新时请求新配置，然后继续登录流程
     */
    static void continueLogin(SecureSession session, VersionResponse response, ResultListener listener) {
        session.userId = response.userId;
        session.tokenId = response.tokenId;
        session.prefs.putString("token_id", session.tokenId);
        String serverCfgVersion = response.cfgVersion;
        String localCfgVersion = "1.0";

        try {
            localCfgVersion = session.prefs.getStringWithDefault("CfgVersion", "1.0");
        } catch (Exception e) {
        }

        // A null stored version becomes "0.0", so any non-empty server version then differs. For
        // example, stored "1.0" and server "1.2" sends a ConfigVersionRequest for "1.2".
        session.cfgVersion = localCfgVersion == null ? "0.0" : localCfgVersion;
        if(!session.cfgVersion.equals(serverCfgVersion) && !TextUtils.isEmpty(serverCfgVersion)) {
            session.cfgVersion = response.cfgVersion;
            ConfigVersionRequest configRequest = new ConfigVersionRequest();
            configRequest.setCfgVersion(session.cfgVersion);
            PayRequestManager.getInstance().submitRequest(session.activity, configRequest, new ConfigCallback(session));
        }

        // With no user id and a state other than 2, the state becomes 1 and a user-registration
        // request is sent. Otherwise, states other than 1 and 3 go straight to checkDeviceStatus.
        // States 1 and 3 first save the user id and set state 3, which makes checkDeviceStatus
        // fall back to account-based auth.
        if(2 != session.loginState && TextUtils.isEmpty(session.userId)) {
            session.loginState = 1;
            ParamListRequest paramRequest = new ParamListRequest();
            paramRequest.resetUserType();
            paramRequest.setParamNum(0);
            PayRequestManager.getInstance().submitRequest(session.activity, paramRequest, new UserRegisterCallback(session, listener));
        } else if(1 != session.loginState && 3 != session.loginState) {
            session.checkDeviceStatus(listener);
        } else {
            session.prefs.putString("user_id", session.userId);
            session.loginState = 3;
            session.checkDeviceStatus(listener);
        }
    }

    /**
     * 客户端升级提示，强制升级时不可取消
     */
    static void showUpdateDialog(SecureSession session, String versionUrl, int messageId, boolean mandatory, ResultListener listener, VersionResponse response, boolean proceedToLogin) {
        // A mandatory update drops the cancel button and makes the dialog non-cancelable. An
        // optional update's cancel listener receives the response and proceedToLogin so it can
        // resume the flow.
        AlertDialog.Builder builder = new AlertDialog.Builder(session.activity);
        builder.setTitle(R.string.client_update);
        builder.setIcon(R.drawable.title_icon);
        builder.setMessage(session.activity.getString(messageId));
        builder.setPositiveButton(R.string.btn_sure, new UpdateDownloadClickListener(session, versionUrl, listener));
        if(!mandatory) {
            builder.setNegativeButton(R.string.btn_cancel, new SkipUpdateClickListener(session, listener, response, proceedToLogin));
        } else {
            builder.setCancelable(false);
        }

        builder.create().show();
    }

    /**
     * 客户端登录验证
     */
    final void startSession(ResultListener resultListener, boolean proceedToLogin) {
        this.tmpKeyPrefs = new PrefsStore(this.activity, "tmpkeyfile");
        // A new DES key is generated and saved on every call, replacing any earlier one in
        // tmpkeyfile.
        this.desKey = RandomCodeGenerator.generate();
        this.tmpKeyPrefs.putString("DES_Random_Key", this.desKey);
        ClientKeyRequest request = new ClientKeyRequest();
        String clientName = NetworkUtils.getClientName(this.activity);
        request.setClientName(clientName);
        String servPublicKey = this.prefs.getString2("ServPublicKey");
        String servModKey = this.prefs.getString2("ServModuleKey");
        // The server public key and module key stored by RegisterCallback encrypt the DES key that
        // is sent as the temp key.
        String encryptedDesKey = DesProxy.signBegMsgRaw(this.desKey, servPublicKey, servModKey);
        request.setTempKey(encryptedDesKey);
        DeviceInfo deviceInfo = new DeviceInfo();
        String deviceInfoStr = "";

        try {
            deviceInfoStr = this.prefs.getStringWithDefault("device_dc", "");
        } catch (Exception e) {
            ;
        }

        // The stored device_dc value is a pipe-separated record read as client name, IMSI and
        // device code, at indexes 0, 1 and 2. An empty or blank record sends full device info with
        // 7 parameters and sets state 1.
        boolean deviceInfoEmpty = deviceInfoStr == null || "".equals(deviceInfoStr.trim());
        if(deviceInfoEmpty) {
            this.prefs.clear();
            String imsi = NetworkUtils.getImsi(this.activity);
            deviceInfo.imsi = DesProxy.encryptEcb(imsi, this.desKey);
            deviceInfo.terminalType = "1";
            deviceInfo.resolution = NetworkUtils.getResolution(this.activity);
            deviceInfo.osVersion = NetworkUtils.getOsVersion();
            request.setParamNum(7);
            this.loginState = 1;
        } else {
            // Both the client name and the IMSI must match to send the short 3-parameter request
            // with state 2. Any mismatch clears prefs and resends full device info with state 3.
            // The IMSI isn't compared when the name already differs.
            String[] deviceInfoSplit = deviceInfoStr.split("\\|");
            boolean clientSame = NetworkUtils.getClientName(this.activity).equals(deviceInfoSplit[0]);
            boolean imsiSame = clientSame && NetworkUtils.getImsi(this.activity).equals(deviceInfoSplit[1]);
            if(clientSame && imsiSame) {
                request.setParamNum(3);
                this.loginState = 2;
            } else {
                this.prefs.clear();
                deviceInfo.imsi = DesProxy.encryptEcb(NetworkUtils.getImsi(this.activity), this.desKey);
                deviceInfo.terminalType = "1";
                deviceInfo.resolution = NetworkUtils.getResolution(this.activity);
                deviceInfo.osVersion = NetworkUtils.getOsVersion();
                request.setParamNum(7);
                this.loginState = 3;
            }
        }

        deviceInfo.osType = "2";
        deviceInfo.smsc = "0";

        try {
            // If the package lookup fails, clientVersion stays unset and the request is still
            // sent.
            deviceInfo.clientVersion = "AndroidSecService_V" + this.activity.getPackageManager().getPackageInfo(this.activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.toString();
        }

        request.setParamSet(deviceInfo);
        PayRequestManager.getInstance().submitRequest(this.activity, request, new UpdateCheckCallback(this, proceedToLogin, resultListener));
    }

    /**
     * 支付终端登录参数校验
     */
    final void checkDeviceStatus(ResultListener listener) {
        AuthRequest request = new AuthRequest();
        String deviceInfoStr = "";

        try {
            deviceInfoStr = prefs.getStringWithDefault("device_dc", "");
        } catch (Exception e) {
        }

        // A missing value and a failed read both end as an empty string, which leaves deviceDc
        // null.
        if(TextUtils.isEmpty(deviceInfoStr)) {
            deviceInfoStr = "";
        }

        boolean deviceInfoEmpty = deviceInfoStr == null || "".equals(deviceInfoStr);
        String deviceDc = null;
        if(!deviceInfoEmpty) {
            // Takes the third field of the record. For example, "name|imsi|dc" gives "dc", while a
            // record with fewer than three fields throws here.
            deviceDc = deviceInfoStr.split("\\|")[2];
        }

        // A stored device code takes priority and is sent as auth type 5, DES-encrypted. Without
        // one, only login state 3 sends type 8 with the saved user id unencrypted. Other states
        // leave the type and name unset.
        if(deviceDc != null && !"".equals(deviceDc)) {
            request.setAuthType(5);
            request.setAuthName(DesProxy.encryptEcb(deviceDc, this.desKey));
        } else if(3 == loginState) {
            request.setAuthType(8);
            String userAccountNumber = "";

            try {
                userAccountNumber = this.prefs.getStringWithDefault("user_id", "");
            } catch (Exception e) {
            }

            request.setAuthName(userAccountNumber);
        }

        // The password is included only when the password dialog has stored a non-empty value.
        if(!TextUtils.isEmpty(this.password)) {
            request.setPassword(DesProxy.encryptEcb(this.password, this.desKey));
        }

        PayRequestManager.getInstance().submitRequest(this.activity, request, new SaveDeviceCallback(this, listener));
    }

    public final void exitSession() {
        // Logout request whose callback removes the session DES key from tmpkeyfile.
        ExitRequest exitRequest = new ExitRequest();
        PayRequestManager.getInstance().submitRequest(this.activity, exitRequest, new KeyClearCallback(this));
    }

    public final void showPasswordDialog(ResultListener resultListener) {
        // Non-cancelable dialog. OK validates input through PasswordConfirmListener, which reopens
        // this dialog on bad input, and back goes to DismissFinishListener with the same listener.
        View view = activity.getLayoutInflater().inflate(R.layout.confirm_loginpwd, null);
        EditText passwordField = (EditText)view.findViewById(R.id.et_pwd);
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        builder.setTitle(R.string.client_title);
        builder.setIcon(R.drawable.title_icon);
        builder.setView(view);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.btn_sure, new PasswordConfirmListener(this, passwordField, resultListener));
        builder.setNegativeButton(R.string.btn_back, new DismissFinishListener(this, builder, resultListener));
        builder.create().show();
    }

    public final void registerClient(ResultListener resultListener) {
        // With a valid local key, the terminal-key exchange is skipped and the session starts at
        // once. Otherwise, fresh key material and a new client RSA pair are sent, and
        // RegisterCallback stores them.
        boolean keyValid = KeyPrefs.isLocalKeyValid(this.activity);
        if(!keyValid) {
            int initEncIndex = DesProxy.initEncIndex();
            String clientName = NetworkUtils.getClientName(this.activity);
            KeyRange keyRange = DesProxy.getKeyRange();
            int keyRangeMin = keyRange.getMin();
            int keyRangeMax = keyRange.getMax();
            ClientKeys clientRsaKey = DesProxy.getClientRsaKey();
            String clientPublicKey = clientRsaKey.getPublicKey();
            String clientModuleKey = clientRsaKey.getModuleKey();
            try {
                String clientVersion = "AndroidSecService_V" + this.activity.getPackageManager().getPackageInfo(this.activity.getPackageName(), 0).versionName;
                TerminalKeyRequest terminalKeyRequest = new TerminalKeyRequest(clientName, initEncIndex, keyRangeMin, keyRangeMax, clientPublicKey, clientModuleKey, clientVersion);
                PayRequestManager.getInstance().submitRequest(this.activity, terminalKeyRequest, new RegisterCallback(this, resultListener, clientRsaKey));
            } catch (PackageManager.NameNotFoundException e) {
                toString();
            }
        } else {
            startSession(resultListener, true);
        }
    }
}
