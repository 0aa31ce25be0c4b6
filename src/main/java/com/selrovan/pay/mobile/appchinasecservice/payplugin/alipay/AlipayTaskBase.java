package com.selrovan.pay.mobile.appchinasecservice.payplugin.alipay;

import android.text.TextUtils;
import android.util.Base64;

import com.selrovan.pay.mobile.appchinasecservice.activity.PayActivity;
import com.selrovan.pay.mobile.appchinasecservice.payplugin.AliPayConfig;
import com.selrovan.pay.mobile.appchinasecservice.payplugin.PayConfigManager;

import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

import stubs.alipay.AlipayClient;

/**
 * 支付宝支付：用配置的商户信息和私钥生成签名订单，交给支付宝客户端支付。
 * 支付成功（9000）后轮询支付结果，其他情况调用 onCancel()。
 */
public abstract class AlipayTaskBase {
    private final PayActivity activity;
    private final AlipayParams params;

    public AlipayTaskBase(PayActivity activity, AlipayParams params) {
        this.activity = activity;
        this.params = params;
    }

    public abstract void onCancel();

    public final void start() {
        final String orderInfo;
        try {
            orderInfo = buildSignedOrder(PayConfigManager.getInstance(activity).getAliPayConfig());
        } catch (Exception e) {
            onCancel();
            return;
        }
        if (orderInfo == null) {
            onCancel();
            return;
        }
        new Thread() {
            @Override
            public void run() {
                String status;
                try {
                    status = AlipayClient.pay(activity, orderInfo);
                } catch (Exception e) {
                    status = null;
                }
                final boolean paid = "9000".equals(status);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (paid) {
                            activity.startPolling();
                        } else {
                            onCancel();
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * Returns null when the partner, seller or private key is not configured.
     */
    private String buildSignedOrder(AliPayConfig config) throws Exception {
        if (TextUtils.isEmpty(config.partner) || TextUtils.isEmpty(config.seller)
                || TextUtils.isEmpty(config.rsaPrivateKey)) {
            return null;
        }
        String order = "partner=\"" + config.partner + "\""
                + "&seller=\"" + config.seller + "\""
                + "&out_trade_no=\"" + params.outTradeNo + "\""
                + "&subject=\"" + params.subject + "\""
                + "&body=\"" + params.body + "\""
                + "&total_fee=\"" + params.price.trim() + "\"";
        // The key is stored as the config sends it: Base64 of a PKCS#8 RSA private key.
        PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(
                new PKCS8EncodedKeySpec(Base64.decode(config.rsaPrivateKey, Base64.DEFAULT)));
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(key);
        signer.update(order.getBytes("UTF-8"));
        String sign = Base64.encodeToString(signer.sign(), Base64.NO_WRAP);
        return order + "&sign=\"" + URLEncoder.encode(sign, "UTF-8") + "\"&sign_type=\"RSA\"";
    }
}
