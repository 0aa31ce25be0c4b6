package com.selrovan.pay.mobile.appchinasecservice.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.selrovan.pay.mobile.appchinasecservice.download.HttpRequester;
import com.selrovan.pay.mobile.appchinasecservice.download.ServerResponse;
import com.selrovan.pay.mobile.appchinasecservice.progress.LoadCallback;
import com.selrovan.pay.mobile.appchinasecservice.utils.DesProxy;
import com.selrovan.pay.mobile.appchinasecservice.utils.PrefsStore;
import com.selrovan.pay.mobile.protocol.request.BaseRequest;
import com.selrovan.pay.mobile.protocol.request.TerminalKeyRequest;
import com.selrovan.pay.mobile.response.AccountListResponse;
import com.selrovan.pay.mobile.response.PayConfirmResponse;
import com.selrovan.pay.mobile.response.AmountResponse;
import com.selrovan.pay.mobile.response.AccountBalanceResponse;
import com.selrovan.pay.mobile.response.SmsPayResponse;
import com.selrovan.pay.mobile.response.BaseResponse;
import com.selrovan.pay.mobile.response.CfgParamResponse;
import com.selrovan.pay.mobile.response.ChargeHistoryResponse;
import com.selrovan.pay.mobile.response.ChargeTransResponse;
import com.selrovan.pay.mobile.response.ExitResponse;
import com.selrovan.pay.mobile.response.FeeInfoResponse;
import com.selrovan.pay.mobile.response.ConsumeHistoryResponse;
import com.selrovan.pay.mobile.response.PayTransResponse;
import com.selrovan.pay.mobile.response.PayQueryResponse;
import com.selrovan.pay.mobile.response.PaypwdStatusResponse;
import com.selrovan.pay.mobile.response.CardPaymentResponse;
import com.selrovan.pay.mobile.response.QueryQuestionResponse;
import com.selrovan.pay.mobile.response.ResultResponse;
import com.selrovan.pay.mobile.response.SignKeyResponse;
import com.selrovan.pay.mobile.response.SmsChannelResponse;
import com.selrovan.pay.mobile.response.UserInfoResponse;
import com.selrovan.pay.mobile.response.AuthResponse;
import com.selrovan.pay.mobile.response.VersionResponse;
import com.selrovan.pay.mobile.response.WapChargeUrlResponse;

import java.util.Hashtable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 请求管理：请求报文签名后POST到服务器，校验并解析应答，在UI线程回调。
 * 失败时回调的是对应应答类的实例，retCode为-1，从不回调null。
 * 请求按提交顺序逐个发送，应答也按此顺序回调（如配置参数先于订单）。
 */
public final class PayRequestManager {
    private static PayRequestManager instance;
    private final ExecutorService worker = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "pay-request");
            t.setDaemon(true);
            return t;
        }
    });

    private PayRequestManager() {
    }

    public static synchronized PayRequestManager getInstance() {
        if (instance == null) {
            instance = new PayRequestManager();
        }
        return instance;
    }

    public void submitRequest(final Context context, final BaseRequest request, final LoadCallback callback) {
        if (TextUtils.isEmpty(request.tokenId)) {
            request.tokenId = new PrefsStore(context).getStringWithDefault("token_id", "");
        }
        if (callback != null) {
            callback.onStart();
        }
        final Handler uiHandler = new Handler(Looper.getMainLooper());
        worker.execute(new Runnable() {
            @Override
            public void run() {
                final BaseResponse response = send(context, request);
                if (callback != null) {
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(response);
                        }
                    });
                }
            }
        });
    }

    private static BaseResponse send(Context context, BaseRequest request) {
        int cmd = request.commandId;
        try {
            String body = request.toRequestString();
            String desKey = new PrefsStore(context, "tmpkeyfile").getString2("DES_Random_Key");
            String sign;
            if (cmd == 769) {
                sign = DesProxy.signInitMsg(DesProxy.md5Hex(body), ((TerminalKeyRequest) request).signKeySeq);
            } else if (cmd == 1) {
                PrefsStore prefs = new PrefsStore(context);
                sign = DesProxy.encryptSignBegMsg(DesProxy.md5Hex(body),
                        prefs.getString2("ClientPrivateKey"), prefs.getString2("ClientModuleKey"));
            } else {
                sign = DesProxy.md5Hex(desKey + body + desKey);
            }
            Hashtable headers = new Hashtable();
            if (sign != null) {
                headers.put("Body-Sign", sign);
            }

            ServerResponse serverResponse = new HttpRequester(context).request("", body.getBytes("UTF-8"), headers, cmd);
            if (serverResponse != null && serverResponse.getContent() != null) {
                boolean verified = true;
                if (cmd != 1025 && cmd != 1026) {
                    serverResponse.setMode(cmd | 0x8000);
                    try {
                        verified = serverResponse.verify(desKey, new PrefsStore(context));
                    } catch (RuntimeException e) {
                        verified = false;
                    }
                }
                if (verified) {
                    BaseResponse response = newResponse(cmd | 0x8000);
                    response.parse(serverResponse.getContent());
                    return response;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        BaseResponse failed = newResponse(cmd | 0x8000);
        failed.retCode = -1;
        failed.errorMsg = "网络连接失败";
        return failed;
    }

    private static BaseResponse newResponse(int responseId) {
        switch (responseId) {
        case 32769: return new VersionResponse();
        case 32770: return new ExitResponse();
        case 32774: return new UserInfoResponse();
        case 32775: return new AuthResponse();
        case 32785: return new CfgParamResponse();
        case 32789: return new PaypwdStatusResponse();
        case 32790: return new QueryQuestionResponse();
        case 33026: return new FeeInfoResponse();
        case 33027: return new PayConfirmResponse();
        case 33030: return new ConsumeHistoryResponse();
        case 33040: return new ResultResponse();
        case 33281: return new PayTransResponse();
        case 33282: return new AccountListResponse();
        case 33283: return new ChargeTransResponse();
        case 33284: return new ChargeHistoryResponse();
        case 33288: return new AmountResponse();
        case 33296: return new WapChargeUrlResponse();
        case 33300: return new AccountBalanceResponse();
        case 33301: return new CardPaymentResponse();
        case 33302: return new PayQueryResponse();
        case 33537: return new SignKeyResponse();
        case 33793: return new SmsChannelResponse();
        case 33794: return new SmsPayResponse();
        default: return new BaseResponse();
        }
    }
}
